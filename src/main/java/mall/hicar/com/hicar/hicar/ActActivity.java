/*
 * Base activity that wraps each subclass layout inside a shared shell (activity_act) made of a top
 * title bar and a center container. onCreate inflates the shell first. The overridden
 * setContentView variants then add the subclass view to the center LinearLayout and install the
 * whole shell as the window content. The initActivityTitle overloads all end in one of the two
 * full versions, which look up the title-bar views and use the resid code and type to decide which
 * controls show and what the back area does.
 */
package mall.hicar.com.hicar.hicar;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mall.hicar.com.hicar.R;

public class ActActivity extends MyActivity{
	protected ImageView btn_back;
	protected Button btn_navigation;
	protected ImageView btn_fun;
	protected ImageView btn_fun1;
	protected ImageView btn_fun2;
	protected TextView tv_title;
	protected TextView tv_fun;
	protected TextView tv_back;
	protected TextView tv_close;
	protected LinearLayout ll_has_net;
	protected LinearLayout ll_top;
	private RelativeLayout rl_back;
	protected RelativeLayout rl_fun1;
	/**
	 * The inflated shell; it exists only after onCreate has run, and both setActivityView and
	 * initActivityTitle depend on it.
	 */
	private View view;
	private View view_shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content is set, because window features cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
		super.onCreate(savedInstanceState);
		// Inflated with no parent. Subclasses call super.onCreate before their own setContentView,
		// so the shell is ready by the time setActivityView uses it.
		view = this.getLayoutInflater().inflate(R.layout.activity_act, null);
		// On API 19 and later the status bar is made translucent, so the shell draws beneath it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// These shell views are looked up once here for subclasses; the title-bar views are looked
		// up later, in initActivityTitle.
		ll_top = (LinearLayout) view.findViewById(R.id.top);
		ll_has_net = (LinearLayout) view.findViewById(R.id.center);
		tv_close = (TextView) view.findViewById(R.id.tv_close);
		tv_back= (TextView) view.findViewById(R.id.tv_back);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}




	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When a view has focus, the touch is not passed to super; the result of hiding the
		// keyboard is returned instead.
		if (getCurrentFocus() != null) {
			// 有焦点时关闭键盘
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Back action for type 0: it only closes this screen.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
    
	/**
	 * Back action for type 1: it closes this screen and switches the main screen's tab host to its
	 * first tab through the application object.
	 */
	private OnClickListener clickListener1 = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			getMyApplication().getMain().getTabHost().setCurrentTab(0);
		}
	};
	
	/**
	 * No back arrow, type 0, and resid 0, which leaves both tv_fun and btn_fun hidden.
	 */
	protected void initActivityTitle(String title) {
		initActivityTitle(title, false, 0, null,0);
	}

	protected void initActivityTitle(int titleResId) {
		initActivityTitle(getString(titleResId));
	}

	protected void initActivityTitle(String title, boolean isShowBack,
			int type) {
		initActivityTitle(title, isShowBack, 0, null,type);
	}

	protected void initActivityTitle(int titleResId, boolean isShowBack,
			int type) {
		initActivityTitle(getString(titleResId), isShowBack, type);
	}

	/**
	 * Back arrow hidden and type 0; resid chooses which function control appears, as decoded in
	 * the full overload.
	 */
	protected void initActivityTitle(String title, int resid,
			OnClickListener funOnClickListener) {
		initActivityTitle(title, false, resid, funOnClickListener,0);
	}

	protected void initActivityTitle(int titleResId, int resid,
			OnClickListener funOnClickListener) {
		initActivityTitle(getString(titleResId), resid, funOnClickListener);
	}

	/*
	 * 标题设置参数
	 */
	protected void initActivityTitle(String title, boolean isShowBack,
			int resid, OnClickListener funOnClickListener,int type) {
		// The btn_fun, btn_fun1, rl_fun1 and btn_fun2 lookups go through the Activity rather than
		// the shell, so they only find views after setActivityView has installed the shell; call
		// this after setContentView.
		btn_back = (ImageView) view.findViewById(R.id.btn_back);
		btn_navigation = (Button) view.findViewById(R.id.btn_navigation);
		btn_fun = (ImageView) findViewById(R.id.btn_fun);
		btn_fun1 = (ImageView) findViewById(R.id.btn_fun1);
		rl_fun1 = (RelativeLayout) findViewById(R.id.rl_fun1);
		btn_fun2 = (ImageView) findViewById(R.id.btn_fun2);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_fun = (TextView) view.findViewById(R.id.tv_fun);
		rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);

		if (rl_back != null) {
			rl_back.setBackgroundColor(0);
			// A type other than 0 or 1 leaves rl_back with whatever click listener it already had.
			if (type==0) {
				rl_back.setOnClickListener(clickListener);
			}else if(type==1){
				rl_back.setOnClickListener(clickListener1);
			}
			btn_back.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
		}

		if (tv_title != null && title != null) {
			tv_title.setText(title);
		}

		// resid -1 together with a listener shows the navigation button. This code only ever makes
		// it visible and never hides it.
		if (btn_navigation != null && -1 == resid
				&& funOnClickListener != null) {
			btn_navigation.setVisibility(View.VISIBLE);
			btn_navigation.setOnClickListener(funOnClickListener);
		}

		if (tv_fun != null) {
			// resid -2 shows tv_fun even with no listener; in that case any listener set by an
			// earlier call stays attached.
			if(resid==-2){
				if (funOnClickListener != null) {
					tv_fun.setVisibility(View.VISIBLE);
					tv_fun.setOnClickListener(funOnClickListener);
				} else {
					tv_fun.setVisibility(View.VISIBLE);//默认显示
				}
			}else{
				tv_fun.setVisibility(View.INVISIBLE);
				tv_fun.setOnClickListener(null);
			}
		}

		if (btn_fun != null) {
			btn_fun.setBackgroundColor(0);
			// For example, a positive drawable id plus a listener shows btn_fun with that
			// drawable, while resid 0, -1 or -2 hides it and detaches its click.
			if (resid > 0 && funOnClickListener != null) {
				btn_fun.setVisibility(View.VISIBLE);
				btn_fun.setBackgroundResource(resid);
				btn_fun.setOnClickListener(funOnClickListener);
			} else {
				btn_fun.setVisibility(View.INVISIBLE);
				btn_fun.setOnClickListener(null);
			}
		}
	}
	
	/*
	 * 标题设置参数
	 */
	protected void initActivityTitle(String title, boolean isShowBack,
			int resid, OnClickListener funOnClickListener,int type,OnClickListener backOnClick) {
		// Works like the five-argument version, but also looks up tv_close again and uses
		// backOnClick for any type other than 0 or 1.
		btn_back = (ImageView) view.findViewById(R.id.btn_back);
		btn_navigation = (Button) view.findViewById(R.id.btn_navigation);
		btn_fun = (ImageView) findViewById(R.id.btn_fun);
		btn_fun1 = (ImageView) findViewById(R.id.btn_fun1);
		rl_fun1 = (RelativeLayout) findViewById(R.id.rl_fun1);
		btn_fun2 = (ImageView) findViewById(R.id.btn_fun2);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_fun = (TextView) view.findViewById(R.id.tv_fun);
		rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
		tv_close = (TextView) view.findViewById(R.id.tv_close);
		if (rl_back != null) {
			rl_back.setBackgroundColor(0);
			if (type==0) {
				rl_back.setOnClickListener(clickListener);
			}else if(type==1){
				rl_back.setOnClickListener(clickListener1);
			}else{
				// If backOnClick is null, the back area loses its click listener.
				rl_back.setOnClickListener(backOnClick);
			}
			btn_back.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);

		}

		if (tv_title != null && title != null) {
			tv_title.setText(title);
		}

		if (btn_navigation != null && -1 == resid
				&& funOnClickListener != null) {
			btn_navigation.setVisibility(View.VISIBLE);
			btn_navigation.setOnClickListener(funOnClickListener);
		}

		if (tv_fun != null) {
			if(resid==-2){
				if (funOnClickListener != null) {
					tv_fun.setVisibility(View.VISIBLE);
					tv_fun.setOnClickListener(funOnClickListener);
				} else {
					tv_fun.setVisibility(View.VISIBLE);//默认显示
				}
			}else{
				tv_fun.setVisibility(View.INVISIBLE);
				tv_fun.setOnClickListener(null);
			}
		}

		if (btn_fun != null) {
			btn_fun.setBackgroundColor(0);
			if (resid > 0 && funOnClickListener != null) {
				btn_fun.setVisibility(View.VISIBLE);
				btn_fun.setBackgroundResource(resid);
				btn_fun.setOnClickListener(funOnClickListener);
			} else {
				btn_fun.setVisibility(View.INVISIBLE);
				btn_fun.setOnClickListener(null);
			}
		}
	}

	
	protected void initActivityTitle(int titleResId, boolean isShowBack,
			int resid, OnClickListener funOnClickListener) {
		initActivityTitle(getString(titleResId), isShowBack, resid,
				funOnClickListener,0);
	}

	@Override
	public void setContentView(int layoutResID) { // 执行onCreate后调用此方法
		// Inflating with no parent ignores the root layout params in the file; setActivityView
		// applies MATCH_PARENT in both directions instead.
		View view = this.getLayoutInflater().inflate(layoutResID, null);
		setActivityView(view, null);
	}

	@Override
	public void setContentView(View view) {
		setActivityView(view, null);
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		setActivityView(view, params);
	}

	/**
	 * Each call adds v as another child of the center container and does not replace the earlier
	 * one, then sets the shell as the window content.
	 */
	private void setActivityView(View v, LayoutParams params) {
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.center);
		if (params == null) {
			layout.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		} else {
			layout.addView(v, params);
		}
		super.setContentView(view);
	}
	
	
}
