/*
 * Builds a dialog from a fixed layout whose constructors supply the theme, the number of visible
 * button rows, the click callback and an optional tag, while setters supply the title, message and
 * first two button labels. onCreate, which Dialog runs once when the dialog is first created,
 * reads all of these, so they must be set before the first show; later changes do not reach the
 * views. Clicks report the button number 1 to 3, together with the tag when it is non-zero.
 */
package mall.hicar.com.hicar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mall.hicar.com.hicar.R;

public class WihteRoundCornersDialog extends Dialog {

	private String title;
	private String message;
	private LinearLayout ll_title, ll_message, ll_onebutton, ll_twobutton,ll_threebutton;
	private TextView tv_title, tv_message, tv_onebutton, tv_twobutton,tv_threebutton;
	private DialogCallBack callBack;
	private Context mContext;
	private int count;
	private String btn1, btn2,btn3;
	private int what = 0;

	private int titleid = 0, messageid = 0, btn1id = 0, btn2id = 0,btn3id = 0;

	/**
	 * 对话框回调接口，创建类时传入该接口回调点击事件
	 */
	public interface DialogCallBack {

		/**
		 * 点击回调方法
		 * 
		 * @param button
		 */
		void bttonclick(int button);

		/**
		 * 点击回调方法
		 * 
		 * @param button
		 */
		void bttonclick(int button, int what);
	}

	/**
	 * With this constructor count stays 0, so onCreate leaves the button rows as the layout
	 * declares them, and callBack stays null.
	 */
	public WihteRoundCornersDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 创建对话框：样式，按钮数量，回调接口
	 * 
	 * @param context
	 *            前驱容器
	 * @param theme
	 *            对话框样式
	 * @param num
	 *            按钮数量
	 * @param CallBack
	 *            回调接口
	 */
	public WihteRoundCornersDialog(Context context, int theme, int num,
								   DialogCallBack CallBack) {
		// theme is a style resource passed to Dialog; num picks the visible rows in onCreate, 1 to
		// 3.
		super(context, theme);
		mContext = context;
		count = num;
		callBack = CallBack;
	}

	/**
	 * 创建对话框：样式，按钮数量，回调接口，回调时附带的标识
	 * 
	 * @param context
	 *            前驱容器
	 * @param theme
	 *            对话框样式
	 * @param num
	 *            按钮数量
	 * @param CallBack
	 *            回调接口
	 * @param what
	 *            回调时附带的标识
	 */
	public WihteRoundCornersDialog(Context context, int theme, int num,
								   DialogCallBack CallBack, int what) {
		super(context, theme);
		mContext = context;
		count = num;
		callBack = CallBack;
		// A non-zero what makes every click use bttonclick(button, what); 0 selects the
		// one-argument form.
		this.what = what;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.whiteroundcornersdialog);

		ll_title = (LinearLayout) findViewById(R.id.white_dialog_ll_title);
		ll_message = (LinearLayout) findViewById(R.id.white_dialog_ll_message);
		ll_onebutton = (LinearLayout) findViewById(R.id.white_dialog_ll_btn);
		ll_twobutton = (LinearLayout) findViewById(R.id.white_ll_two_button);
		ll_threebutton = (LinearLayout) findViewById(R.id.white_ll_three_button);
		tv_title = (TextView) findViewById(R.id.white_dialog_title);
		tv_message = (TextView) findViewById(R.id.white_dialog_message);
		tv_onebutton = (TextView) findViewById(R.id.white_one_button);
		tv_twobutton = (TextView) findViewById(R.id.white_two_button);
		tv_threebutton = (TextView) findViewById(R.id.white_three_button);

		// Rows are cumulative: count 3 shows all three rows, while 0 or values above 3 change
		// none.
		if (count == 1) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.white_dialog_ll_btn);
			layout.setVisibility(View.VISIBLE);
		} else if (count == 2) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.white_dialog_ll_btn);
			layout.setVisibility(View.VISIBLE);
			LinearLayout layout2 = (LinearLayout) findViewById(R.id.white_ll_two_button);
			layout2.setVisibility(View.VISIBLE);
		}else if (count == 3) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.white_dialog_ll_btn);
			layout.setVisibility(View.VISIBLE);
			LinearLayout layout2 = (LinearLayout) findViewById(R.id.white_ll_two_button);
			layout2.setVisibility(View.VISIBLE);
			LinearLayout layout3 = (LinearLayout) findViewById(R.id.white_ll_three_button);
			layout3.setVisibility(View.VISIBLE);
		}

		// Strings take priority over resource ids; the ids stay 0 because only string setters
		// exist here, so a null string leaves the row or label as the layout declares it.
		if (title != null) {
			// title
			ll_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		} else if (titleid != 0) {
			ll_title.setVisibility(View.VISIBLE);
			tv_title.setText(titleid);
		}
		if (message != null) {
			// message
			ll_message.setVisibility(View.VISIBLE);
			tv_message.setText(message);
		} else if (messageid != 0) {
			ll_message.setVisibility(View.VISIBLE);
			tv_message.setText(messageid);
		}
		if (btn1 != null) {
			tv_onebutton.setText(btn1);
		} else if (btn1id != 0) {
			tv_onebutton.setText(btn1id);
		}
		if (btn2 != null) {
			tv_twobutton.setText(btn2);
		} else if (btn2id != 0) {
			tv_twobutton.setText(btn2id);
		}
		if (btn3 != null) {
			tv_threebutton.setText(btn3);
		} else if (btn3id != 0) {
			tv_threebutton.setText(btn3id);
		}

		if (tv_onebutton != null) {
			TextView tv_onebtn = (TextView) findViewById(R.id.white_one_button);
			tv_onebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Buttons one and three call callBack without a null check, so a visible
					// button one or three needs the callback given to a constructor.
					if (what != 0) {
						callBack.bttonclick(1, what);
					} else {
						callBack.bttonclick(1);
					}
				}
			});
		}

		if (tv_twobutton != null) {
			tv_twobutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Button two alone tolerates a missing callback by logging.
					if (callBack == null) {
						Log.e("", "ssssssssssssssss" + callBack);
					} else if (what != 0) {
						callBack.bttonclick(2, what);
					} else {
						callBack.bttonclick(2);
					}
				}
			});
		}
		
		if (tv_threebutton != null) {
			TextView tv_threebtn = (TextView) findViewById(R.id.white_three_button);
			tv_threebtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (what != 0) {
						callBack.bttonclick(3, what);
					} else {
						callBack.bttonclick(3);
					}
				}
			});
		}
	}

	/**
	 * 设置title文本字符串
	 * 
	 * @param title
	 */
	public void setTitletext(String title) {
		// Read only in onCreate, so call before the first show; null falls back to titleid.
		this.title = title;
	}

	/**
	 * 设置Message文本字符串
	 *
	 * @param message
	 */
	public void setMessagetext(String message) {
		// Same timing as the title; a non-null message also makes the message row visible.
		this.message = message;
	}

	/**
	 * 设置Two Buttons文本字符串
	 *
	 * @param btn1
	 * @param btn2
	 */
	public void setButtonText(String btn1, String btn2) {
		// Sets labels for buttons one and two only; button three keeps the layout's text because
		// btn3 has no setter here.
		this.btn1 = btn1;
		this.btn2 = btn2;
	}
}
