/*
 * Car information screen with three tabs, each a HomePageActiCustomListFragment page in a
 * ViewPager. The tabs are basic info, test report and service record. onCreate reads msg2 to
 * decide whether Back also switches the main screen to its first tab, and initViewPager reads msg1
 * to pick the starting page. mark tracks the current page: tab clicks and the page listener keep
 * it up to date, and it is passed on when the user opens the change-car screen. The title is the
 * car_account preference, which initData loads at creation and reloads in onResume.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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
import mall.hicar.com.hicar.fragment.HomePageActiCustomListFragment;
import mall.hicar.com.hicar.hicar.MyApplication;

public class UserCarINfomationActivity extends FragmentActivity implements View.OnClickListener {
	private TextView tv_car_basic_info, tv_car_test_report, tv_car_service_record;
	private View car_basic_info_line;
	private View car_test_report_line;
	private View car_service_record_line;

	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ListFragmentPagerAdapter mPagerAdapter;
	/**
	 * These constants are both the pager indexes and the arguments to newInstance, so page i shows
	 * the fragment made with i, and the switch in onPageSelected depends on that.
	 */
	private final int FIRST_FRAGMENT = 0, SECOND_FRAGMENT = 1, Third_FRAGMENT = 2;

	public SharedPreferences sp;
	TextView title;

	private ViewPager mViewPager;
	// 标记选中的页
	int mark;
	String carseriesname;
	/**
	 * When true, Back also sends the main screen to tab 0.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_acti);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// This is the same preferences file that initData reads the title from.
		sp = getSharedPreferences("sp_userinfo", MODE_APPEND);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
		ImageView iv_back = (ImageView) findViewById(R.id.btn_back);
		iv_back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.tv_title);

		// msg2 为 flagfresh 时，返回后切回首页标签
		String entrance = getIntent().getStringExtra("msg2");
		// Any msg2 value other than flagfresh leaves flag false, so Back only closes this screen.
		if (entrance.equals("flagfresh"))
			flag = true;
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				if (flag) {
					finish();
					// The activity finishes first, and then the application's main screen is asked
					// to show tab 0.
					MyApplication.getInstance().getMain().getTabHost().setCurrentTab(0);
				} else
					finish();
			}
		});

		TextView tv_fun = (TextView) findViewById(R.id.tv_fun);

		initView();
		initViewPager();
		tv_fun.setText("换车");
		tv_fun.setVisibility(View.VISIBLE);
		tv_fun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserCarINfomationActivity.this, UserCenterMyCarActivity.class);
				intent.putExtra("TAG", "UserCarInfo");
				// The current page index goes along as a string, for example "1" while the test
				// report is shown. This screen then closes, so returning from the car list does
				// not come back here.
				intent.putExtra("msg1", mark + "");
				startActivity(intent);
				finish();

			}
		});
		initData();
	}

	public void initView() {
		tv_car_basic_info = (TextView) findViewById(R.id.tv_car_basic_info);
		tv_car_test_report = (TextView) findViewById(R.id.tv_car_test_report);
		tv_car_service_record = (TextView) findViewById(R.id.tv_car_service_record);
		car_basic_info_line = findViewById(R.id.car_basic_info_line);
		car_test_report_line = findViewById(R.id.car_test_report_line);
		car_service_record_line = findViewById(R.id.car_service_record_line);
		tv_car_basic_info.setOnClickListener(this);
		tv_car_test_report.setOnClickListener(this);
		tv_car_service_record.setOnClickListener(this);
	}

	private void initData() {
		carseriesname = sp.getString("car_account", "");
		title.setText(carseriesname);
	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.id_vp_viewpager);
		// Keeping one neighbour on each side means that with the middle page selected, all three
		// fragments stay alive.
		mViewPager.setOffscreenPageLimit(1);// 预加载相邻页
		mFragments.add(HomePageActiCustomListFragment.newInstance(FIRST_FRAGMENT));
		mFragments.add(HomePageActiCustomListFragment.newInstance(SECOND_FRAGMENT));
		mFragments.add(HomePageActiCustomListFragment.newInstance(Third_FRAGMENT));
		mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		String intentMsg = getIntent().getStringExtra("msg1");
		// Colours are set here directly because selecting page 0, which is already current, does
		// not fire onPageSelected. An unknown msg1 value leaves page 0 shown, mark at 0 and no tab
		// highlighted.
		if (intentMsg.equals("HomePageMyCarInfo")) {// 基本信息
			mark = FIRST_FRAGMENT;
			mViewPager.setCurrentItem(FIRST_FRAGMENT);
			// 默认显示为基本信息页，基本信息标志位显色
			tv_car_basic_info.setTextColor(getResources().getColor(R.color.theme_color));
			car_basic_info_line.setBackgroundResource(R.color.theme_color);

		} else if (intentMsg.equals("HomePageTestReport")) {// 测试报告
			mark = SECOND_FRAGMENT;
			mViewPager.setCurrentItem(SECOND_FRAGMENT);
			tv_car_test_report.setTextColor(getResources().getColor(R.color.theme_color));
			car_test_report_line.setBackgroundResource(R.color.theme_color);
		} else if (intentMsg.equals("HomePageBreakRules")) {// 违章查询
			mark = Third_FRAGMENT;
			mViewPager.setCurrentItem(Third_FRAGMENT);
			tv_car_service_record.setTextColor(getResources().getColor(R.color.theme_color));
			car_service_record_line.setBackgroundResource(R.color.theme_color);
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Each case colours one tab's text and underline with the theme colour, greys the
			// other two texts and makes their underlines transparent, keeping exactly one tab
			// marked.
			switch (arg0) {
			case FIRST_FRAGMENT:// 第一页
				mark = FIRST_FRAGMENT;
				tv_car_basic_info.setTextColor(getResources().getColor(R.color.theme_color));
				tv_car_test_report.setTextColor(getResources().getColor(R.color.bg_Gray_light66));
				tv_car_service_record.setTextColor(getResources().getColor(R.color.bg_Gray_light66));
				car_basic_info_line.setBackgroundResource(R.color.theme_color);
				car_test_report_line.setBackgroundResource(R.color.transparent);
				car_service_record_line.setBackgroundResource(R.color.transparent);
				break;
			case SECOND_FRAGMENT:// 第二页
				mark = SECOND_FRAGMENT;
				tv_car_test_report.setTextColor(getResources().getColor(R.color.theme_color));
				tv_car_basic_info.setTextColor(getResources().getColor(R.color.bg_Gray_light66));
				tv_car_service_record.setTextColor(getResources().getColor(R.color.bg_Gray_light66));
				car_test_report_line.setBackgroundResource(R.color.theme_color);
				car_basic_info_line.setBackgroundResource(R.color.transparent);
				car_service_record_line.setBackgroundResource(R.color.transparent);
				break;
			case Third_FRAGMENT:
				mark = Third_FRAGMENT;
				tv_car_service_record.setTextColor(getResources().getColor(R.color.theme_color));
				tv_car_basic_info.setTextColor(getResources().getColor(R.color.bg_Gray_light66));
				tv_car_test_report.setTextColor(getResources().getColor(R.color.bg_Gray_light66));
				car_service_record_line.setBackgroundResource(R.color.theme_color);
				car_basic_info_line.setBackgroundResource(R.color.transparent);
				car_test_report_line.setBackgroundResource(R.color.transparent);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Tab taps only move the pager; the colours change when onPageSelected fires for the new page.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_car_basic_info:
			mark = FIRST_FRAGMENT;
			mViewPager.setCurrentItem(FIRST_FRAGMENT);
			break;
		case R.id.tv_car_test_report:
			mark = SECOND_FRAGMENT;
			mViewPager.setCurrentItem(SECOND_FRAGMENT);
			break;
		case R.id.tv_car_service_record:
			mark = Third_FRAGMENT;
			mViewPager.setCurrentItem(Third_FRAGMENT);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the title from preferences each time the screen returns, so a car chosen
		// elsewhere shows up. At creation this runs again right after the initData call in
		// onCreate.
		initData();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 5 with RESULT_OK counts. carseriesname still holds the value from the
		// last initData, and onResume runs after this and reads the preference again.
		if (resultCode == RESULT_OK && requestCode == 5) {
			title.setText(carseriesname);
		}

	}

}
