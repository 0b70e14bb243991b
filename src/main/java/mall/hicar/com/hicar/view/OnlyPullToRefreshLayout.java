/*
 * Places a header child above a content child and shifts both down by a pull offset built from
 * finger drags, showing refresh feedback and calling a listener once the drag passes refreshDist.
 * dispatchTouchEvent turns moves into pullDownY under growing resistance, updates the state and
 * requests layout, and onLayout places both children from that offset. On release, MyTimer posts a
 * tick every 5 ms from a Timer thread to updateHandler, which shrinks the offset, parking near
 * refreshDist while a refresh runs untouched and going to zero otherwise. refreshFinish sets DONE
 * and starts a retract that goes all the way back.
 */
package mall.hicar.com.hicar.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nineoldandroids.view.ViewHelper;

import java.util.Timer;
import java.util.TimerTask;

import mall.hicar.com.hicar.R;

/**
 * 仅支持下拉刷新（无加载更多）
 */
public class OnlyPullToRefreshLayout extends RelativeLayout {
	public static final String TAG = "PullToRefreshLayout";
	// 初始状态
	public static final int INIT = 0;
	// 释放刷新
	public static final int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	public static final int REFRESHING = 2;
	// 操作完毕
	public static final int DONE = 5;
	// 当前状态
	private int state = INIT;
	// 刷新回调接口
	private OnRefreshListener mListener;
	// 多点触碰时为-1，用于过滤多点触碰
	private int mEvents;
	// 按下Y坐标，上一个事件点Y坐标
	private float downY, lastY;
	/**
	 * Header offset in pixels, held between 0 and getMeasuredHeight() by the move path; written by
	 * touches, retract ticks and the auto task's background loop, and read by onLayout.
	 */
	public float pullDownY = 0;
	// 上拉的距离
	private float pullUpY = 0;

	// 释放刷新的距离
	private float refreshDist = 200;

	private MyTimer timer;
	public float MOVE_SPEED = 16;

	private AnimationDrawable mAnimation;

	private boolean isLayout = false;

	/**
	 * Set when the finger moves during REFRESHING, cleared on a release beyond refreshDist; while
	 * set, a retract tick does not park the header at refreshDist.
	 */
	private boolean isTouch = false;

	/**
	 * Divisor applied to finger travel, recomputed after each move: 2 at offset 0, so 100 px of
	 * drag adds 50 px, and 4 at half the measured height.
	 */
	private float radio = 2;// 阻尼系数

	// 是否可以下拉
	private boolean canPullDown = true;
	private Paint mPaint;

	/** 执行自动回滚的handler */
	Handler updateHandler = new Handler() {
		// Speed rises with the offset: at half the measured height tan(π/4) is 1, giving 16 + 5 =
		// 21 px per tick, and it climbs steeply as the offset nears the full height.
		@Override
		public void handleMessage(Message msg) {
			//增加速度
			MOVE_SPEED = (float) (16 + 5 * Math.tan(Math.PI / 2
					/ getMeasuredHeight()
					* (pullDownY + Math.abs(pullUpY))));
			// 这里是statusheader在刷新，执行判断
			if (!isTouch && state == REFRESHING
					&& pullDownY <= refreshDist) {
				// While refreshing and untouched, the header is held around refreshDist and the
				// timer cancelled, so the retract stops instead of hiding the refresh header.
				pullDownY = refreshDist;
				timer.cancel();
			}

			if (pullDownY > 0){
				pullDownY -= MOVE_SPEED;
			}else if (pullUpY < 0)
				pullUpY += MOVE_SPEED;
			if (pullDownY < 0) {
				// 已完成回弹
				pullDownY = 0;
				pullView.clearAnimation();
				// 隐藏下拉刷新的布局
				if (state != REFRESHING)
					changeState(INIT);
				timer.cancel();
				requestLayout();
			}

			Log.d("handle","handle");

			// 刷新布局,会自动调用onLayout
			requestLayout();
			// 没有拉动或者回弹完成
			if (pullDownY  + Math.abs(pullUpY) == 0)
				timer.cancel();
		}

	};
	private View refreshingView;
	private View refreshStateImageView;
	private TextView refreshStateTextView;
	private View pullView;

	/**
	 * 刷新回调接口
	 */
	public interface OnRefreshListener {
		/**
		 * 刷新操作
		 */
		void onRefresh(OnlyPullToRefreshLayout pullToRefreshLayout);
	}

	public OnlyPullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public OnlyPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OnlyPullToRefreshLayout(Context context, AttributeSet attrs,
								   int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		timer = new MyTimer(updateHandler);
	}

	/**
	 * 完成刷新操作
	 */
	public void refreshFinish(int refreshResult) {
		// refreshingView is assigned on the first layout pass, so this must be called after the
		// view has been laid out.
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		changeState(DONE);
		hide();
	}

	/**
	 * 自动模拟手打滑动
	 */
	private class AutoRefreshAndLoadTask extends AsyncTask<Integer, Float, String> {

		@Override
		protected String doInBackground(Integer... params) {
			// Runs on a background thread: with refreshDist 200 and MOVE_SPEED 16, starting from 0
			// it takes 25 steps of params[0] ms to reach 400.
			while (pullDownY < 2 * refreshDist) {
				pullDownY += MOVE_SPEED;
				publishProgress(pullDownY);
				try {
					Thread.sleep(params[0]);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			changeState(REFRESHING);
			// 刷新操作
			if (mListener != null)
				mListener.onRefresh(OnlyPullToRefreshLayout.this);
			hide();
		}

		@Override
		protected void onProgressUpdate(final Float... values) {
			// 改变界面
			if (pullDownY > refreshDist)
				changeState(RELEASE_TO_REFRESH);
			requestLayout();
		}
	}

	/**
	 * 隐藏下拉布局
	 */
	private void hide() {
		timer.schedule(5);
	}


	/**
	 * 下拉或者上拉具体实现，根据下拉的百分来设置控件在该百分下所表现的状态
	 * @param scaleOfLayout 下拉百分
	 */
	public void onPull(float scaleOfLayout) {
		if (scaleOfLayout > 1){
			scaleOfLayout = 1;
		}
		final int DURATION = 300;
		ObjectAnimator animAlphaP = ObjectAnimator.ofFloat(pullView, "alpha", 
				-1,1).setDuration(DURATION);
		// The animators are only seeked, never started, so setting the play time applies the value
		// for that fraction: scale 1 gives full size and alpha 1, scale 0 gives size 0.
		animAlphaP.setCurrentPlayTime((long) (scaleOfLayout * DURATION));
		ViewHelper.setPivotX(pullView, 0);
		ViewHelper.setPivotY(pullView, 0);
		ObjectAnimator animPX = ObjectAnimator.ofFloat(pullView, "scaleX", 
				0,1).setDuration(DURATION);
		animPX.setCurrentPlayTime((long) (scaleOfLayout * DURATION));
		ObjectAnimator animPY = ObjectAnimator.ofFloat(pullView, "scaleY", 
				0,1).setDuration(DURATION);
		animPY.setCurrentPlayTime((long) (scaleOfLayout * DURATION));
	}

	/**
	 * 改变状态
	 * @param to
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshStateTextView.setText(R.string.xlistview_header_hint_normal);
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			pullView.clearAnimation();
			refreshingView.setVisibility(View.VISIBLE);
			pullView.setVisibility(View.INVISIBLE);
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case DONE:
			break;
		default:
		}
	}

	/**
	 * 不限制上拉或下拉
	 */
	private void releasePull() {
		canPullDown = true;
	}

	/*
	 * （非 Javadoc）由父控件决定是否分发事件，防止事件冲突
	 * 
	 * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			downY = ev.getY();
			lastY = downY;
			timer.cancel();
			mEvents = 0;
			releasePull();
			break;
		}
		// The next move after either is skipped, so the jump in getY is not counted as pull.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
			// 过滤多点触碰
			mEvents = -1;
			break;
		case MotionEvent.ACTION_MOVE: {
			// 按下点与上一个事件点的距离（只取下拉方向），用于计算下拉百分
			float initialMotionValue = downY;
			float lastMotionValue = lastY;
			// Only downward travel since the press counts: downY 100 and lastY 400 give min(-300,
			// 0) / 2 = -150, so scale = 150 / 150 = 1.
			int newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / 2);
			int itemDimension = 150;
			if (mEvents == 0) {
				// The content child must implement Pullable, since it is cast here; once the
				// header is out, moves keep adjusting it whatever the child reports.
				if (pullDownY > 0
						|| (((Pullable) pullableView).canPullDown()
								&& canPullDown)) {
					// 可以下拉
					float scale = (float) Math.abs(newScrollValue) / itemDimension;
					onPull(scale);
					// 对实际滑动距离做缩小，造成用力拉的感觉
					pullDownY = pullDownY + (ev.getY() - lastY)
							/ radio;
					// Pushing back past zero clamps the offset and skips pulling on the following
					// move, whose else branch re-enables it through releasePull.
					if (pullDownY < 0) {
						pullDownY = 0;
						canPullDown = false;
					}
					if (pullDownY > getMeasuredHeight())
						pullDownY = getMeasuredHeight();
					if (state == REFRESHING) {
						// 正在刷新的时候触摸移动
						isTouch = true;
					}
				} else
					releasePull();
			} else
				mEvents = 0;
			lastY = ev.getY();
			//增阻力
			radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
					* (pullDownY + Math.abs(pullUpY))));
			//刷新界面显示
			if (pullDownY > 0 || pullUpY < 0)
				requestLayout();
			// Crossing refreshDist on the way down arms a release refresh; coming back to or below
			// it from RELEASE_TO_REFRESH or DONE reverts to INIT.
			if (pullDownY > 0) {
				if (pullDownY <= refreshDist
						&& (state == RELEASE_TO_REFRESH || state == DONE)) {
					// 如果下拉距离没达到刷新的距离且当前状态是释放刷新，改变状态为下拉刷新
					changeState(INIT);
				}
				if (pullDownY >= refreshDist && state == INIT) {
					// 如果下拉距离达到刷新的距离且当前状态是初始状态刷新，改变状态为释放刷新
					changeState(RELEASE_TO_REFRESH);
				}
			}

			// 因为刷新和加载操作不能同时进行，所以pullDownY和pullUpY不会同时不为0，因此这里用(pullDownY +
			// Math.abs(pullUpY))就可以不对当前状态作区分了
			if ((pullDownY  + Math.abs(pullUpY)) > 8) {
				//恢复控件事件
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			// isTouch is cleared only when released beyond refreshDist; a release at or below it
			// leaves a flag set during this refresh in place.
			if (pullDownY > refreshDist) {
				isTouch = false;
			}
			// 下拉刷新状态
			if (state == RELEASE_TO_REFRESH) {
				// Trace: released at 300 with refreshDist 200, the state turns REFRESHING and the
				// retract below shrinks the offset to about 200, where the handler parks it.
				changeState(REFRESHING);
				// 刷新操作
				if (mListener != null)
					mListener.onRefresh(OnlyPullToRefreshLayout.this);
			}
			// 开始执行回弹动画
			hide();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture, so the header retracts as after a release.
			hide();
		}
		// 事件分发交给父类
		super.dispatchTouchEvent(ev);
		// super receives the event after any rewrite to ACTION_CANCEL, so once the pull exceeds 8
		// px children see a cancel rather than moves; returning true keeps the gesture here
		// whatever they return.
		return true;
	}

	/**
	 * 初始化相关View
	 */
	private void initView() {
		pullView = refreshView.findViewById(R.id.only_pull_icon);
		refreshStateTextView = (TextView) refreshView
				.findViewById(R.id.only_state_tv);
		refreshingView = refreshView.findViewById(R.id.only_refreshing_icon);
		refreshStateImageView = refreshView.findViewById(R.id.only_state_iv);
		mPaint = new Paint();
		mPaint.setAlpha(0);

		// The refreshing icon's background must be an AnimationDrawable; starting it in a posted
		// Runnable defers the start until the queued message runs.
		mAnimation = (AnimationDrawable) refreshingView.getBackground();
		refreshingView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
	}

	//下拉控件（头部）
	private View refreshView;
	//滑动的View（下拉就是整个View下移）
	private View pullableView;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("Test","Test");
		if (!isLayout) {
			// 这里是第一次进来的时候做一些初始化
			refreshView = getChildAt(0);
			pullableView = getChildAt(1);
			isLayout = true;
			initView();
			// The header must be a ViewGroup; the height of its first child becomes the release
			// threshold, replacing the default 200.
			refreshDist = ((ViewGroup) refreshView).getChildAt(0)
					.getMeasuredHeight();
		}

		// 改变子控件的布局，这里直接用(pullDownY + pullUpY)作为偏移量，这样就可以不对当前状态作区分
		refreshView.layout(0, (int) (pullDownY + pullUpY) - refreshView.getMeasuredHeight(),
				refreshView.getMeasuredWidth(), (int) (pullDownY + pullUpY));
		// With header height 250 and offset 100, the header spans -150 to 100 and the content
		// starts at 100, so the header rides just above it.
		pullableView.layout(0, (int) (pullDownY + pullUpY),
				pullableView.getMeasuredWidth(), (int) (pullDownY + pullUpY)
						+ pullableView.getMeasuredHeight());
	}

	class MyTimer {
		private Handler handler;
		private Timer timer;
		private MyTask mTask;

		public MyTimer(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Cancels the previous task first so ticks never double up, and recreates the Timer if
		 * cancel() discarded it.
		 */
		public void schedule(long period) {
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
			if (timer == null)
				timer = new Timer();
			mTask = new MyTask(handler);
			timer.schedule(mTask, 0, period);
		}

		public void cancel() {
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
			// The Timer's thread lives only while a task ticks.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		class MyTask extends TimerTask {
			private Handler handler;

			public MyTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				// Runs on the Timer thread; the message hands each tick to the handler's thread,
				// where the layout changes happen.
				handler.obtainMessage().sendToTarget();
			}

		}
	}
}
