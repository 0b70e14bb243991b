/*
 * Shows the user's orders as four swipeable pages, one UserCenterMyOrderListFragment per tab,
 * created with indexes 0 to 3, with four text tabs and underline views that follow the selected
 * page. The "msg1" intent extra picks the starting page. A tab tap only moves the ViewPager, and
 * onPageSelected then recolours every tab, so taps and swipes share one highlighting path. The
 * title-bar back area and the hardware back key both read the "TAG" extra: for "OrderYuYueSuccess"
 * they start MainActivity1 with FLAG_ACTIVITY_CLEAR_TOP before finishing, and for any other TAG
 * they only finish.
 */
package mall.hicar.com.hicar.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.ListFragmentPagerAdapter;
import mall.hicar.com.hicar.hicar.MainActivity1;

public class UserCenterMyOrderListActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The four tab labels, in page order. The selected tab's text is theme_color and the other
	 * three are bg_Gray_light66.
	 */
	private TextView tv_all_order,tv_no_pay,tv_service,tv_comment;
	/**
	 * One underline view per tab. The selected tab's line gets a theme_color background and the
	 * others are set to transparent.
	 */
	private View all_order_line, no_pay_line,service_line,comment_line;
	private ViewPager mViewPager;
	/**
	 * The pages in tab order, so a list index equals both the pager position and the index passed
	 * to newInstance.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ListFragmentPagerAdapter mPagerAdapter;
	/**
	 * Pager positions shared by onClick, onPageSelected and the msg1 mapping. They only hold while
	 * the fragments are added to mFragments in this same order.
	 */
	private final int FIRST_FRAGMENT=0;
	private final int SECOND_FRAGMENT=1;
	private final int Third_FRAGMENT=2;
	private final int Fourth_FRAGMENT=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the framework rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_center_my_order_list);
		// The translucent status bar flag is requested only on KitKat (API 19) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		ImageView back = (ImageView)findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_my_order);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With TAG "OrderYuYueSuccess", MainActivity1 is started with CLEAR_TOP, which
				// drops the activities above an existing MainActivity1 in the task, and then this
				// screen finishes. Any other TAG simply closes this screen.
				if (getIntent().getStringExtra("TAG").equals("OrderYuYueSuccess")) {
					Intent intent = new Intent();
					intent.setClass(UserCenterMyOrderListActivity.this, MainActivity1.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// MainActivity1 receives an empty TAG here, so it does not see the
					// "OrderYuYueSuccess" value.
					intent.putExtra("TAG", "");
					startActivity(intent);
					UserCenterMyOrderListActivity.this.finish();
				} else {
					UserCenterMyOrderListActivity.this.finish();
				}
			}
		});
		initView();
		initViewPager();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same TAG branching as the title-bar back area and then returns
		// false. Every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			System.out.println("按下了back键   onKeyDown()");
			if (getIntent().getStringExtra("TAG").equals("OrderYuYueSuccess")) {
				Intent intent = new Intent();
				intent.setClass(UserCenterMyOrderListActivity.this, MainActivity1.class);
				intent.putExtra("","");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				UserCenterMyOrderListActivity.this.finish();
			} else {
				UserCenterMyOrderListActivity.this.finish();
			}
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Looks up the tabs and underlines and sends tab clicks to onClick. It must run before
	 * initViewPager, which colours these views.
	 */
	public void initView(){
		tv_all_order = (TextView) findViewById(R.id.tv_all_order);
		tv_no_pay = (TextView) findViewById(R.id.tv_no_pay);
		tv_service = (TextView) findViewById(R.id.tv_service);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		all_order_line = findViewById(R.id.all_order_line);
		no_pay_line = findViewById(R.id.no_pay_line);
		service_line= findViewById(R.id.service_line);
		comment_line= findViewById(R.id.comment_line);
		tv_all_order.setOnClickListener(this);
		tv_no_pay.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.id_vp_viewpager);
		// Keeps one page on each side of the current page attached, so neighbouring lists survive
		// a single swipe.
		mViewPager.setOffscreenPageLimit(1);

		mFragments.add(UserCenterMyOrderListFragment.newInstance(FIRST_FRAGMENT));
		mFragments.add(UserCenterMyOrderListFragment.newInstance(SECOND_FRAGMENT));
		mFragments.add(UserCenterMyOrderListFragment.newInstance(Third_FRAGMENT));
		mFragments.add(UserCenterMyOrderListFragment.newInstance(Fourth_FRAGMENT));
		mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);
		// The listener is registered before the starting page is chosen, so a setCurrentItem below
		// that changes the page also reports the change to onPageSelected.
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		// Maps msg1 to a page: "nopay" goes to 1, "all_order" to 0, "service" to 2 and "comment"
		// to 3. Each branch colours its own tab directly, because page 0 is already current for
		// "all_order" and ViewPager reports no change for it. For any other value, page 0 stays on
		// screen and this method colours no tab.
		if (getIntent().getStringExtra("msg1").equals("nopay")){
			mViewPager.setCurrentItem(SECOND_FRAGMENT);
			tv_no_pay.setTextColor(getResources().getColor(R.color.theme_color));
			no_pay_line.setBackgroundResource(R.color.theme_color);

		}else if(getIntent().getStringExtra("msg1").equals("all_order")){
			mViewPager.setCurrentItem(FIRST_FRAGMENT);
			tv_all_order.setTextColor(getResources().getColor(R.color.theme_color));
			all_order_line.setBackgroundResource(R.color.theme_color);
		}else if(getIntent().getStringExtra("msg1").equals("service")){
			mViewPager.setCurrentItem(Third_FRAGMENT);
			tv_service.setTextColor(getResources().getColor(R.color.theme_color));
			service_line.setBackgroundResource(R.color.theme_color);
		}else if(getIntent().getStringExtra("msg1").equals("comment")){
			mViewPager.setCurrentItem(Fourth_FRAGMENT);
			tv_comment.setTextColor(getResources().getColor(R.color.theme_color));
			comment_line.setBackgroundResource(R.color.theme_color);
		}
	}

	/**
	 * Only onPageSelected does any work. Each case makes one tab and its underline theme_color and
	 * resets the other three. For example, swiping to position 2 highlights tv_service and
	 * service_line and greys tv_all_order, tv_no_pay and tv_comment.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case FIRST_FRAGMENT:
					tv_all_order.setTextColor(getResources().getColor(
							R.color.theme_color));
					tv_no_pay.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					tv_service.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					tv_comment.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					all_order_line.setBackgroundResource(R.color.theme_color);
					no_pay_line.setBackgroundResource(R.color.transparent);
					service_line.setBackgroundResource(R.color.transparent);
					comment_line.setBackgroundResource(R.color.transparent);
					break;
				case SECOND_FRAGMENT:
					tv_no_pay.setTextColor(getResources().getColor(
							R.color.theme_color));
					tv_all_order.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					tv_service.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					tv_comment.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					no_pay_line.setBackgroundResource(R.color.theme_color);
					all_order_line.setBackgroundResource(R.color.transparent);
					service_line.setBackgroundResource(R.color.transparent);
					comment_line.setBackgroundResource(R.color.transparent);
					break;
				case Third_FRAGMENT:
					tv_service.setTextColor(getResources().getColor(
							R.color.theme_color));
					tv_all_order.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					tv_no_pay.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					tv_comment.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					service_line.setBackgroundResource(R.color.theme_color);
					no_pay_line.setBackgroundResource(R.color.transparent);
					all_order_line.setBackgroundResource(R.color.transparent);
					comment_line.setBackgroundResource(R.color.transparent);
					break;
				case Fourth_FRAGMENT:
					tv_comment.setTextColor(getResources().getColor(
							R.color.theme_color));
					tv_all_order.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					tv_service.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					tv_no_pay.setTextColor(getResources().getColor(
							R.color.bg_Gray_light66));
					comment_line.setBackgroundResource(R.color.theme_color);
					no_pay_line.setBackgroundResource(R.color.transparent);
					service_line.setBackgroundResource(R.color.transparent);
					all_order_line.setBackgroundResource(R.color.transparent);
					break;
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Moves the pager only and leaves the colouring to onPageSelected. Tapping the tab of the page
	 * already shown changes nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_all_order:
				mViewPager.setCurrentItem(FIRST_FRAGMENT);
				break;
			case R.id.tv_no_pay:
				mViewPager.setCurrentItem(SECOND_FRAGMENT);
				break;
			case R.id.tv_service:
				mViewPager.setCurrentItem(Third_FRAGMENT);
				break;
			case R.id.tv_comment:
				mViewPager.setCurrentItem(Fourth_FRAGMENT);
				break;
		}
	}
}
