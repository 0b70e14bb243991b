/*
 * Animates a view's layout width between full width and one third of it. toHide or toShow sets the
 * direction and starts a thread that posts a message about every millisecond. The handler changes
 * the width by 3 pixels per message until it reaches a bound and clears isGo, which ends the
 * thread.
 */
package mall.hicar.com.hicar.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 宽度收缩/展开动画
 */
public class ProductType1Anim {

	private View view;
	private final String TAG = this.getClass().getSimpleName();

	private boolean isToQuanPing = false;
	private int vWidth;
	private volatile boolean isGo;

	private ProductType1Anim(View view) {
		this.view = view;
		vWidth = view.getLayoutParams().width;
		// A layout width below 1 (match_parent, wrap_content or 0) is not a usable pixel size, so
		// the screen width is used instead.
		if (vWidth < 1) {
			WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
			vWidth = wm.getDefaultDisplay().getWidth();
		}
	}

	public static ProductType1Anim init(View view) {
		ProductType1Anim rt = new ProductType1Anim(view);
		return rt;
	}

	public void toHide() {
		isGo = true;
		isToQuanPing = true;
		new ToQuanPingThread().start();
	}

	public void toShow() {
		isGo = true;
		isToQuanPing = false;
		new ToQuanPingThread().start();
	}

	private class ToQuanPingThread extends Thread {
		@Override
		public void run() {
			while (isGo) {
				handler.sendEmptyMessage(1);
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}

	/**
	 * 动画动作
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				vWidth = view.getLayoutParams().width;
				break;

			case 1:
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				int l = lp.width;
				if (l < 0) {
					l = vWidth;
				}
				if (isToQuanPing) {
					l -= 3;
				} else {
					l += 3;
				}
				// Example: if vWidth is 900, hiding stops at 300 after 200 steps of 3 pixels each,
				// about 200 messages.
				if (l <= vWidth / 3) {
					isGo = false;
					lp.width = vWidth / 3;
				} else if (l >= vWidth) {
					isGo = false;
					lp.width = vWidth;
				} else {
					lp.width = l;
				}

				view.setLayoutParams(lp);
				break;
			}
		}
	};
}
