/*
 * Builds a dialog from a fixed layout: onCreate shows one to three button rows according to count,
 * fills the title, message and button labels from string fields or, failing those, resource ids,
 * and forwards each button click to a DialogCallBack with the button number 1 to 3. Everything is
 * read once, in onCreate, and the views keep the layout's own state wherever a field is left at
 * its initial value.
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

public class WhiteBackgroundDialog extends Dialog {

	private String title;
	private String message;
	private LinearLayout ll_title, ll_message, ll_onebutton, ll_twobutton,
			ll_threebutton;
	private TextView tv_title, tv_message, tv_onebutton, tv_twobutton,
			tv_threebutton;
	private DialogCallBack callBack;
	private Context mContext;
	private int count;
	private String btn1, btn2, btn3;
	/**
	 * Tag handed to bttonclick(button, what); 0 means none.
	 */
	private int what = 0;

	/**
	 * Resource-id alternatives to the string fields; 0 means unset, and a non-null string always
	 * wins over its id.
	 */
	private int titleid = 0, messageid = 0, btn1id = 0, btn2id = 0, btn3id = 0;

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

	public WhiteBackgroundDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view must be set before the findViewById lookups below, which search it.
		setContentView(R.layout.sample_white_background_dialog);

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

		// Rows are cumulative: count 2 makes rows one and two visible, count 3 all three; any
		// other value leaves every row as the layout declares it.
		if (count == 1) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.white_dialog_ll_btn);
			layout.setVisibility(View.VISIBLE);
		} else if (count == 2) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.white_dialog_ll_btn);
			layout.setVisibility(View.VISIBLE);
			LinearLayout layout2 = (LinearLayout) findViewById(R.id.white_ll_two_button);
			layout2.setVisibility(View.VISIBLE);
		} else if (count == 3) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.white_dialog_ll_btn);
			layout.setVisibility(View.VISIBLE);
			LinearLayout layout2 = (LinearLayout) findViewById(R.id.white_ll_two_button);
			layout2.setVisibility(View.VISIBLE);
			LinearLayout layout3 = (LinearLayout) findViewById(R.id.white_ll_three_button);
			layout3.setVisibility(View.VISIBLE);
		}

		// The title and message rows become visible only when a string or id is given; otherwise
		// they keep the layout's visibility.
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
		// Button labels with neither a string nor an id keep the layout's text.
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
					// A non-zero what selects the two-argument callback, so a tag of 0 cannot be
					// passed through. With no callback, a click does nothing.
					if (callBack == null) {
						return;
					} else if (what != 0) {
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
					// Button two logs and does nothing when there is no callback, matching the
					// early returns of the other two buttons.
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
					if (callBack == null) {
						return;
					} else if (what != 0) {
						callBack.bttonclick(3, what);
					} else {
						callBack.bttonclick(3);
					}
				}
			});
		}
	}

}
