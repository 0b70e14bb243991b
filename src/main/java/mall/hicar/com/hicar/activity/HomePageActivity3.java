/*
 * Home screen activity that ties its widgets to three background requests and one location lookup.
 * onCreate lays out the tiles, shows any cached car from preferences, and asks for the open-city
 * list. That response, success or failure, starts location; the location callback then asks for
 * the index data, which fills the grid, banner, shop card, report and comments. A car-list
 * response caches the first car in preferences and, by the flags the triggering tap set, opens the
 * follow-up screen. Every response reaches mHandler on the main thread as a Message whose what is
 * 1, 2 or 3.
 */
package mall.hicar.com.hicar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import aym.view.asyimgview.AsyImgView;

import com.baidu.location.LocationClient;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.HomePageClassifyAdapter;
import mall.hicar.com.hicar.adapter.HomePageCommentAdapter;
import mall.hicar.com.hicar.adapter.IndexAdvertisingAdapter;
import mall.hicar.com.hicar.chat.ChatActivity;
import mall.hicar.com.hicar.fragment.UserCenterAddCarMainActivity;
import mall.hicar.com.hicar.getdata.GetData;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.MyActivity;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.LocationApplication;
import mall.hicar.com.hicar.utils.Utils1;
import mall.hicar.com.hicar.view.MyGalleryNew;
import mall.hicar.com.hicar.view.MyGridView;
import mall.hicar.com.hicar.view.MyListView;
import mall.hicar.com.hicar.view.OnlyPullToRefreshLayout;
import mall.hicar.com.hicar.view.PullableScrollView;
import mall.hicar.com.hicar.view.WihteRoundCornersDialog;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/**
 * Runnable is the body of the popup-wait thread, which holds back the floating chat popup until
 * the scroll view is laid out; the refresh listener drives pull-to-refresh.
 */
public class HomePageActivity3 extends MyActivity implements Runnable, OnlyPullToRefreshLayout.OnRefreshListener {

    private JsonMap<String, Object> data;
    private IndexAdvertisingAdapter advertisingAdapter;
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP by the banner touch listener, so it is true
     * only while a finger is on the banner.
     */
    private boolean isDown = false;
    @ViewInject(id = R.id.i_g_guanggao)
    private MyGalleryNew myGallery;
    private HomePageClassifyAdapter classifyAdapter;
    @ViewInject(id = R.id.iv_has_msg)
    private ImageView iv_has_msg;
    /**
     * initView sets gr_item_list as this grid's item listener, and a later setOnItemClickListener
     * call replaces any listener set before it.
     */
    @ViewInject(id = R.id.gv_homedata, itemClick = "gvData")
    private MyGridView gv_data;
    @ViewInject(id = R.id.i_ll_guanggao_zhishiqi)
    private LinearLayout ll_guanggao;
    /**
     * Car list from the what == 2 response; only element 0 is read, as the user's car.
     */
    private List<JsonMap<String, Object>> data_car;
    /**
     * Banner list from the index response; the indicator and the click listener both map a Gallery
     * position to an index here with position % size.
     */
    private List<JsonMap<String, Object>> data_guanggao;
    private String wash_url;
    /**
     * Created when the city-list response arrives, on success or failure, and again on a refresh
     * after the location settings; the location callback stops it and sets it to null, so only the
     * first result per client stores coordinates.
     */
    public LocationClient mLocationClient = null;
    /**
     * Grid items from the index response; the grid click listener and the car-response flagorder
     * branch both index it with select_postion, so it must be the same list the grid adapter
     * shows.
     */
    List<JsonMap<String, Object>> data1 = new ArrayList<JsonMap<String, Object>>();
    @ViewInject(id = R.id.i_ll_guanggao)
    private RelativeLayout i_ll_guanggao;
    @ViewInject(id = R.id.tv_address)
    private TextView tv_address;
    private boolean flag1 = false;
    /**
     * Set true whenever the car list is fetched from initView or onResume, so that the car
     * response also redraws the car header; no shown code sets it back to false.
     */
    private boolean flag2 = false;
    /**
     * Cleared only by HomepageRepair, which keeps the popup up through the next onPause; onPause
     * sets it true again at its end.
     */
    private boolean flagrepair = true;
    /**
     * Recreated in onResume when not showing; hand reads this field at message time, so it shows
     * whichever popup was assigned last.
     */
    PopupWindow pop = null;
    PullableScrollView ll = null;
    /**
     * Built during construction on the main thread, so it runs there and may touch the popup;
     * run() sends it a single empty message once the scroll view has a width.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            // Anchors the popup at the bottom-right of the scroll view, 25 px in and 150 px up;
            // showAtLocation needs the anchor attached to a window, hence the wait in run().
            pop.showAtLocation(ll, Gravity.BOTTOM | Gravity.RIGHT, 25, 150);

        }
    };

    // 当前点击的位置
    private int select_postion;
    /**
     * flagCar, flagTest, flagBreak and flagorder record which tile started a car fetch; the car
     * response opens the matching screen, and onResume clears all four.
     */
    private boolean flagCar = false;
    /**
     * Set when a login or refresh needs the car list first; the car response then chains an index
     * request.
     */
    private boolean flagLogin = false;
    protected OnlyPullToRefreshLayout pulllayout;
    private boolean isrefresh = false;
    private boolean flagorder = false;
    /**
     * Set by the maintenance dialog or a service tap that needed a car fetch; the car response
     * opens the order or add-car screen and clears it.
     */
    private boolean flagRepair = false;
    /**
     * Lets the location-settings prompt show at most once per activity instance; the callback
     * clears it after the first prompt.
     */
    private boolean flagLocation = true;
    /**
     * Default for the "location" preference; tapping the no-reminder choice stores false, so
     * failed locations stop prompting.
     */
    private boolean flagIsLocation = true;
    private List<JsonMap<String, Object>> cityopen_data = new ArrayList<>();
    // 获取开通的城市列表
    private ArrayList<String> citys = new ArrayList<>();

    @ViewInject(click = "callUs", id = R.id.rl_call)
    private RelativeLayout rl_call;
    @ViewInject(click = "changeCity", id = R.id.rl_change_city)
    private RelativeLayout rl_change_city;
    @ViewInject(click = "HomepageMyCar", id = R.id.rl_my_car_yes)
    private RelativeLayout rl_my_car_yes;
    @ViewInject(click = "HomepageCarPrice", id = R.id.ll_car_price)
    private LinearLayout ll_car_price;
    @ViewInject(click = "homeBreakQuery", id = R.id.ll_home_breakrules_query)
    private LinearLayout ll_home_breakrules_query;
    @ViewInject(click = "HomePageRecommend", id = R.id.ll_home_recommend)
    private RelativeLayout ll_home_recommend;
    @ViewInject(click = "HomepageRepairSelect", id = R.id.ll_home_repair_select)
    private LinearLayout ll_home_repair_select;
    @ViewInject(click = "HomepageAnswer", id = R.id.ll_homepage_answer)
    private LinearLayout ll_homepage_answer;
    @ViewInject(click = "HomepageRepair", id = R.id.ll_homepage_repair)
    private LinearLayout ll_homepage_repair;
    @ViewInject(click = "HomepageWash", id = R.id.ll_homepage_wash)
    private LinearLayout ll_homepage_wash;
    @ViewInject(id = R.id.ll_kill)
    private LinearLayout ll_kill;
    @ViewInject(click = "HomepageSuranceSelect", id = R.id.ll_select_surance)
    private LinearLayout ll_select_surance;
    @ViewInject(click = "HomepageTestReport", id = R.id.ll_test_repprt)
    private LinearLayout ll_test_repprt;
    @ViewInject(id = R.id.rl_location_success_info, click = "shopService")
    private RelativeLayout rl_location_success_info;
    @ViewInject(id = R.id.iv_homepage_car_logo)
    private AsyImgView iv_homepage_car_logo;
    @ViewInject(id = R.id.tv_homepage_car_title)
    private TextView tv_homepage_car_title;
    @ViewInject(id = R.id.tv_location_shop_des)
    private TextView tv_location_shop_des;
    @ViewInject(id = R.id.tv_location_shop_name)
    private TextView tv_location_shop_name;
    @ViewInject(id = R.id.iv_break_rules)
    private ImageView iv_break_rules;
    /**
     * Maintenance kind picked in the dialog, 1 for small and 2 for big; sent as msg1 to the order
     * screen once a car fetch finishes.
     */
    private int mark;
    /**
     * Set when the user is sent to the system location settings; the next pull-to-refresh restarts
     * location and clears it.
     */
    private boolean flagsetting = false;
    private boolean flagBreak = false;
    /**
     * Read from servicepointInfo.status in the index response; shopService acts only on "0" or
     * "1", so it does nothing while this is still null.
     */
    private String shop_status;
    /**
     * servicepointInfo map from the last index response; shopService reads servicepoint.id and km
     * from it.
     */
    JsonMap<String, Object> data_shop;
    @ViewInject(id = R.id.ll_enter_shop)
    private LinearLayout ll_enter_shop;

    @ViewInject(id = R.id.tv_guess_my_car)
    private TextView tv_guess_my_car;
    List<JsonMap<String, Object>> data_comment = new ArrayList<JsonMap<String, Object>>();
    @ViewInject(id = R.id.lv_shop_info_comment)
    private MyListView lv_shop_info_comment;
    @ViewInject(id = R.id.tv_no_comment)
    private TextView tv_no_comment;
    @ViewInject(click = "seeComment", id = R.id.ll_see_all_comment)
    private LinearLayout ll_see_all_comment;
    @ViewInject(id = R.id.iv_recommend_project)
    private AsyImgView iv_recommend_project;
    @ViewInject(id = R.id.tv_recommend_name)
    private TextView tv_recommend_name;
    private HomePageCommentAdapter commentAdapter;
    @ViewInject(id = R.id.tv_test_report_grade)
    private TextView tv_test_report_grade;
    @ViewInject(id = R.id.tv_test_report_info)
    private TextView tv_test_report_info;
    private boolean flagTest = false;
    /**
     * recommend_url and carprice_url come from siteList in the index response and stay null until
     * it arrives, so a tap before that passes a null extra.
     */
    private String recommend_url;
    private String kill_url;
    private String carprice_url;
    private String counpon_url;
    private boolean flagthread = false;
    int time;

    /**
     * Violation-query fields copied from Data.breakRules; they start as empty strings so
     * homeBreakQuery can call is_wz.equals before any index response.
     */
    private String is_wz = "";
    private String car_no = "";
    private String engine = "";
    private String vin = "";
    private String city = "";
    private String cityname = "";

    // 定位结果回调
    private LocationApplication.LocateCallBack callBack_loction = new LocationApplication.LocateCallBack() {
        @Override
        public void setText(String mProvince, String mCity, String mDist, String mStreet, String mStreetNum,
                            String mDescribe, String mCityCode, Double mLat, Double mLng, String mCityPost) {
            if (!TextUtils.isEmpty(mCity)) {
                ((MyApplication) getApplicationContext()).setCityCode(mCityCode);
                // The client is nulled right after stop(), so coordinates and the header city are
                // set only by the first result for each client.
                if (mLocationClient != null) {
                    getMyApplication().setLat(mLat);
                    getMyApplication().setLng(mLng);
                    mLocationClient.stop();
                    mLocationClient = null;
                    // The header city changes only when the application's getIsLocation() returns
                    // false.
                    if (!getMyApplication().getIsLocation()) {
                        // 定位城市未开通时默认显示上海
                        if (citys.contains(mCity)) {
                            tv_address.setText(mCity);
                        } else {
                            tv_address.setText("上海");
                        }
                    }
                }
            } else if (Utils1.isNetConnected(HomePageActivity3.this) && flagLocation
                    && sp.getBoolean("location", flagIsLocation)) {
                // 定位失败时提示打开定位设置
                selectLocation();
                flagLocation = false;
            }
            // Runs after every callback, fix or not, so the home data loads without a location;
            // with coordinates still "0.0" the request sends them empty.
            getDataIndexDataInfo();
        }
    };

    // 评论图片点击
    HomePageCommentAdapter.ServiceAction commentcallback = new HomePageCommentAdapter.ServiceAction() {
        @Override
        public void itemClick(int postion) {
            Intent gallery = new Intent();
            gallery.setClass(HomePageActivity3.this, FoundOrderPictureShowActivity.class);
            gallery.putExtra("msg1", data_comment.get(postion).getString("imgList"));
            startActivity(gallery);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page31);
        // Drops the window's own background drawable, so the inflated layout supplies the whole
        // background.
        getWindow().setBackgroundDrawable(null);
        // 下拉刷新的控件
        pulllayout = (OnlyPullToRefreshLayout) findViewById(R.id.refresh_view);
        pulllayout.setOnRefreshListener(this);

        pulllayout.setFocusable(true);
        pulllayout.setFocusableInTouchMode(true);
        pulllayout.requestFocus();

        initView();


        // 获取城市编码并进入首页数据展示
        getData = new GetData();
        // Starts the chain: the city response starts location, and the location callback requests
        // the index data, so the page fills without a call here.
        getDataCityOpenInfo();

        View v = LayoutInflater.from(this).inflate(R.layout.homepage_popupwindow, null);
        pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The wait thread may start before ll is assigned below; run() checks ll for null, so it
        // just keeps polling until the assignment lands.
        Thread t = new Thread(this);
        t.start();

        ll = (PullableScrollView) findViewById(R.id.scroll_view);
        RelativeLayout btnOK = (RelativeLayout) v.findViewById(R.id.iv_pop_chat);
        // Alpha 100 of 255, about 39 percent opaque, on the chat button's background.
        btnOK.getBackground().setAlpha(100);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomePageActivity3.this, ChatActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Polls on a background thread every 5 ms until the scroll view reports a non-zero width, then
     * hands off to hand, because the popup may be shown only on the main thread; an interrupt is
     * logged and the loop goes on.
     */
    public void run() {

        //等待滚动视图完成布局后再显示弹窗
        boolean b = true;
        while (b) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (ll != null && ll.getWidth() != 0) {
                hand.sendEmptyMessage(0);
                b = false;
            }
        }
    }

    /**
     * Sizes the banner and tiles from the screen width in pixels, wires the grid and banner touch
     * handling, and shows the cached car.
     */
    private void initView() {

        //        定义界面大小
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // 广告条比列
        RelativeLayout.LayoutParams linearParams11 =
                (RelativeLayout.LayoutParams) myGallery.getLayoutParams();
        linearParams11.width = width;
        // Banner at 640:180; for example a 1080 px wide screen gives 1080 * 180 / 640 = 303 px
        // high after integer division.
        linearParams11.height = width * 180 / 640;
        myGallery.setLayoutParams(linearParams11); //使设置好的布局参数应用到控件

        // 预约保养比例

        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) ll_home_repair_select.getLayoutParams();
        // One third of the width at 375:392; on a 1080 px screen that is 360 wide and 360 * 392 /
        // 375 = 376 high.
        linearParams.width = width * 1 / 3;
        linearParams.height = linearParams.width * 392 / 375;
        ll_home_repair_select.setLayoutParams(linearParams);

        // The break-rules and recommend tiles are a third wide at 250:261, which is 375 px high at
        // 360 px wide. The repair tile keeps its own params.
        LinearLayout.LayoutParams linearParams111 =
                (LinearLayout.LayoutParams) ll_home_breakrules_query.getLayoutParams();
        linearParams111.width = width * 1 / 3;
        linearParams111.height = linearParams111.width * 261 / 250;
        ll_home_breakrules_query.setLayoutParams(linearParams111);
        // The same LayoutParams instance goes to all three views, so a later change to it resizes
        // each of them.
        iv_break_rules.setLayoutParams(linearParams111);
        ll_home_recommend.setLayoutParams(linearParams111);


        //        推荐比列
        RelativeLayout.LayoutParams linearParams1 =
                (RelativeLayout.LayoutParams) iv_recommend_project.getLayoutParams();
        linearParams1.width = width * 1 / 3;
        // The height comes from the repair tile's width, the same third of the screen, so on a
        // 1080 px screen the image is also 360 by 376.
        linearParams1.height = linearParams.width * 392 / 375;
        iv_recommend_project.setLayoutParams(linearParams1);

        gv_data.setOnItemClickListener(gr_item_list);
        // 首页广告点击滑动，记录按下状态
        myGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MobclickAgent.onEvent(HomePageActivity3.this, "HomePageSlidingImage");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下触摸
                    isDown = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 手指抬起或者松开
                    isDown = false;
                }
                // Returning false leaves the event unconsumed, so the Gallery still scrolls,
                // flings and reports clicks.
                return false;
            }
        });


        // 首页获得本地车的图片，名称
        String car_name = sp.getString("car_brand", "");
        String car_logo = sp.getString("car_image", "");
        if (car_name.equals("") || car_logo.equals("")) {
            if (sp.getString("userid", "").equals("")) {
                tv_homepage_car_title.setText("请填写车辆信息");
                iv_homepage_car_logo.setImageResource(R.mipmap.icon_no_car);
            } else {
                flag2 = true;
                getDataGetCarInfo();
            }
        } else {
            iv_homepage_car_logo.setVisibility(View.VISIBLE);
            tv_homepage_car_title.setText(car_name);
            iv_homepage_car_logo.setImgUrl(car_logo);
        }
    }

    /**
     * 获取城市编码
     */
    private void getDataCityOpenInfo() {
        // Each of these three helpers starts a new thread on a shared runnable; the answers come
        // back through HomePagecallBack to mHandler with what 3, 2 and 1.
        new Thread(city_data_runnable).start();
    }

    /**
     * 得到车辆的信息
     */
    private void getDataGetCarInfo() {

        new Thread(car_data_runnable).start();
    }

    /**
     * 获得首页的信息
     */
    private void getDataIndexDataInfo() {

        new Thread(index_data_runnable).start();
    }

    // 设置评论列表的适配器
    private void setFoundRecommmendAdapter(List<JsonMap<String, Object>> data1) {

        // A new adapter is made for each index response, so the list always shows the latest
        // data_comment and image taps open it through commentcallback.
        commentAdapter = new HomePageCommentAdapter(
                this, data1, commentcallback);
        lv_shop_info_comment.setAdapter(commentAdapter);
    }

    @Override
    public void onResume() {

        super.onResume();
        flagCar = false;
        flagorder = false;
        flagBreak = false;
        flagTest = false;
        // 首页获取本地车的图片，名称
        String car_name = sp.getString("car_brand", "");
        String car_logo = sp.getString("car_image", "");
        if (car_name.equals("") || car_logo.equals("")) {
            if (sp.getString("userid", "").equals("")) {
                tv_homepage_car_title.setText("请填写车辆信息");
                iv_homepage_car_logo.setImageResource(R.mipmap.icon_no_car);
            } else {
                flag2 = true;
                getDataGetCarInfo();
            }
        } else {
            iv_homepage_car_logo.setVisibility(View.VISIBLE);

            tv_homepage_car_title.setText(car_name);
            iv_homepage_car_logo.setImgUrl(car_logo);
        }

        // A popup that is not showing is replaced with a fresh one and a fresh wait thread; the
        // field hand then shows this new popup, since it reads pop when its message arrives.
        if (!pop.isShowing()) {
            View v = LayoutInflater.from(this).inflate(R.layout.homepage_popupwindow, null);
            pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            Thread t = new Thread(this);
            t.start();

            ll = (PullableScrollView) findViewById(R.id.scroll_view);
            RelativeLayout btnOK = (RelativeLayout) v.findViewById(R.id.iv_pop_chat);
            btnOK.getBackground().setAlpha(100);
            // As in onCreate, the button opens the chat screen.
            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(HomePageActivity3.this, ChatActivity.class);
                    startActivity(intent);
                }
            });


            Handler hand = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {

                    super.handleMessage(msg);
                    pop.showAtLocation(ll, Gravity.BOTTOM | Gravity.RIGHT, 25, 150);

                }
            };
        }
    }

    @Override
    public void onPause() {


        super.onPause();

        if (flagrepair) {

            if (pop.isShowing()) {
                pop.dismiss();
            }
        } else {

            if (!pop.isShowing()) {
                pop.isShowing();
            }

        }
        // Reset here, so that only the pause right after a repair tap keeps the popup.
        flagrepair = true;
    }

    // 设置首页的一级界面GridView适配器
    private void setHomeAdapter(List<JsonMap<String, Object>> data) {
        // Binds each item's item_name to tv_item_name; the list passed in is data1, which the
        // click listener indexes.
        classifyAdapter = new HomePageClassifyAdapter(this, data,
                R.layout.item_homepage_gridview, new String[]{"item_name"}, new int[]{R.id.tv_item_name}, 0);
        gv_data.setAdapter(classifyAdapter);
    }

    private void flushGuangGao(List<JsonMap<String, Object>> data) {

        // Stored before the empty check, so the indicator and click listener read the newest list;
        // an empty list leaves the current adapter and listeners in place.
        data_guanggao = data;

        if (data.size() == 0) {
            return;
        }
        //设置adapter
        advertisingAdapter = new IndexAdvertisingAdapter(HomePageActivity3.this,
                data, R.layout.item_guanggao_gallery,
                new String[]{},
                new int[]{},
                R.mipmap.icon_gallery);
        // 设置适配器
        myGallery.setAdapter(advertisingAdapter);

        // Gallery positions run far past the banner count and are mapped back with position %
        // size. The start is set near the middle of the int range, so there is room to scroll
        // both ways.
        int defSelect = Integer.MAX_VALUE / 2; // get默认位置
        // Rounds the start down to a multiple of the size so it maps to the first banner; with 4
        // banners, 1073741823 % 4 is 3, giving 1073741820.
        if (defSelect % data.size() != 0) {
            defSelect = defSelect - (defSelect % data.size());
        }
        myGallery.setSelection(defSelect);
        // Draws the dots for the start position at once, without waiting for a selection callback.
        fulshGuangGaoZhiShiQi(defSelect);

        myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                fulshGuangGaoZhiShiQi(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected the first dot is highlighted.
                fulshGuangGaoZhiShiQi(0);

            }
        });

        myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2为点击位置的索引
                int i = arg2 % data_guanggao.size();
                int type = data_guanggao.get(i).getInt("type");
                // Type 10 opens the wash-shop screen with no login check, type 1 needs a login
                // before its web page, and any other type does nothing.
                switch (type) {
                    // 广告洗车
                    case 10:
                        Intent wash_car = new Intent();
                        wash_car.setClass(HomePageActivity3.this, WashCarSelectShopActivity.class);
                        startActivity(wash_car);
                        break;
                    // Banner广告链接
                    case 1:
                        // 判断是否登录
                        if (sp.getString("userid", "").equals("")) {
                            Intent intent = new Intent(HomePageActivity3.this
                                    , LoginActivity.class);
                            // Request code 0; a RESULT_OK here makes onActivityResult reload the
                            // index data.
                            startActivityForResult(intent, 0);
                        } else {

                            String link_url = data_guanggao.get(i).getString("url");
                            Intent intent = new Intent();
                            intent.setClass(HomePageActivity3.this, H5WebViewActivity.class);
                            intent.putExtra("msg1", link_url);
                            intent.putExtra("TAG", "IndexBannerHomePage");
                            //下面是分享的需要

                            String is_share = data_guanggao.get(i).getString("is_share");
                            String title = data_guanggao.get(i).getString("share_title");
                            String share_url = data_guanggao.get(i).getString("share_url");
                            String share_content = data_guanggao.get(i).getString("share_content");

                            // The share fields are passed through as strings in msg2 to msg5, next
                            // to the page link in msg1.
                            intent.putExtra("msg2", is_share);
                            intent.putExtra("msg3", title);
                            intent.putExtra("msg4", share_url);
                            intent.putExtra("msg5", share_content);

                            startActivity(intent);
                        }
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Rebuilds every dot on each call, one weighted ImageView per banner with 8 px side margins,
     * highlighting index position % size.
     */
    private void fulshGuangGaoZhiShiQi(int selectPposition) {

        // Old dots are removed before the empty check, so an empty list clears the row; the early
        // return keeps the modulo below from dividing by zero.
        ll_guanggao.removeAllViews();

        if (data_guanggao.size() <= 0) {
            return;
        }

        int i = selectPposition % data_guanggao.size();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, 0, 8, 0);
        lp.weight = 1;

        for (int j = 0; j < data_guanggao.size(); j++) {

            ImageView iv = new ImageView(this, null, R.style.defaultImgBG);
            // The dot at the selected index gets icon_circle_homepage_no and each other dot
            // icon_circle_homepage_yes.
            if (j == i) {
                // 被选中的点
                iv.setImageResource(R.mipmap.icon_circle_homepage_no);
            } else {
                // 未被选中的点
                iv.setImageResource(R.mipmap.icon_circle_homepage_yes);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ll_guanggao.addView(iv, lp);
        }
    }

    // dp转px
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    //系统消息
    public void callUs(View v) {
        if (sp.getString("userid", "").equals("")) {

            Intent intent = new Intent(HomePageActivity3.this
                    , LoginActivity.class);
            startActivityForResult(intent, 0);
        } else {
            Intent Msg = new Intent();
            Msg.setClass(this, UserSystemMsgActivity.class);
            startActivity(Msg);
        }
    }


    //切换城市
    public void changeCity(View v) {
        MyApplication.getInstance().showCenterToast("目前只支持上海市");
    }

    //汽车问答板块
    public void HomepageAnswer(View v) {
        Intent carAnswer = new Intent();
        carAnswer.setClass(HomePageActivity3.this, HomeCarActivity.class);
        startActivity(carAnswer);
    }


    //预约保养
    public void HomepageRepair(View v) {
        // Cleared before the dialog so the next onPause, such as when the order screen opens,
        // keeps the chat popup up.
        flagrepair = false;
        selectRepair();

    }

    // 预约保养的需要展示小保养和大保养
    private void selectRepair() {
        // 弹出框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so the AlertDialog builds its own content first and
        // the custom layout then replaces it.
        dialog.show();

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_homepage_select_repair, null);
        dialog.setContentView(v);
        dialog.setView(v, 0, 10, 0, 10);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        RelativeLayout rl_exit_dialog = (RelativeLayout) window.findViewById(R.id.rl_exit_repair);
        TextView tv_big_repair = (TextView) window.findViewById(R.id.tv_big_repair);
        TextView tv_small_repair = (TextView) window.findViewById(R.id.tv_small_repair);
        rl_exit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 大保养的点击
        tv_big_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HomePageActivity3.this, "HomePageBigMaintenance");
                mark = 2;
                String brand_id = sp.getString("brand_id", "");
                String series_id = sp.getString("series_id", "");
                String style_id = sp.getString("style_id", "");
                // All three car IDs must be cached; if any is missing, a logged-out user goes to
                // add a car, while a logged-in user triggers a car fetch with flagRepair, and the
                // response opens the order screen with mark 2.
                if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                    if (sp.getString("userid", "").equals("")) {
                        Intent order = new Intent();
                        order.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
                        order.putExtra("msg1", "2");
                        order.putExtra("TAG", "createOrder");
                        startActivity(order);
                        dialog.dismiss();
                    } else {
                        flagRepair = true;
                        getDataGetCarInfo();
                        dialog.dismiss();
                    }
                } else {
                    Intent order = new Intent();
                    order.setClass(HomePageActivity3.this, HomePageCreateOrder1Activity.class);
                    order.putExtra("msg1", "2");
                    order.putExtra("TAG", "createOrder1");
                    startActivity(order);
                    dialog.dismiss();
                }
            }
        });
        // 小保养的点击
        tv_small_repair.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HomePageActivity3.this, "HomePageSmallMaintenance");
                mark = 1;
                //从本地获取车的品牌等信息，没有就是没有登录或者不完备
                String brand_id = sp.getString("brand_id", "");
                String series_id = sp.getString("series_id", "");
                String style_id = sp.getString("style_id", "");
                // Same branching as the big-maintenance choice, with mark 1 and msg1 "1".
                if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                    if (sp.getString("userid", "").equals("")) {
                        Intent order = new Intent();
                        order.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
                        order.putExtra("msg1", "1");
                        order.putExtra("TAG", "createOrder");
                        startActivity(order);
                        dialog.dismiss();
                    } else {
                        flagRepair = true;
                        getDataGetCarInfo();
                        dialog.dismiss();
                    }

                } else {
                    Intent order = new Intent();
                    order.setClass(HomePageActivity3.this, HomePageCreateOrder1Activity.class);
                    order.putExtra("msg1", "1");
                    order.putExtra("TAG", "createOrder1");
                    startActivity(order);
                    dialog.dismiss();
                }

            }
        });

    }

    private WihteRoundCornersDialog builder;
    /**
     * Button 1 opens the shop list and button 2 the system location settings with request 5;
     * flagsetting makes the next pull-to-refresh restart location. Other indexes do nothing.
     */
    private WihteRoundCornersDialog.DialogCallBack callBackdialog = new WihteRoundCornersDialog.DialogCallBack() {
        @Override
        public void bttonclick(int index) {
            switch (index) {
                case 1:
                    Intent hicar_shop = new Intent();
                    hicar_shop.setClass(HomePageActivity3.this, HomePageShopActivity.class);
                    hicar_shop.putExtra("TAG", "HomePgae");
                    startActivity(hicar_shop);
                    builder.dismiss();
                    break;
                case 2:
//                    跳转到定位设置界面
                    flagsetting = true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 5);
                    builder.dismiss();
                    break;
            }
        }

        @Override
        public void bttonclick(int index, int what) {

        }
    };

    public void openLocationService() {
        // A two-button dialog whose taps arrive as indexes 1 and 2 in callBackdialog.
        builder = new WihteRoundCornersDialog(HomePageActivity3.this,
                R.style.MyDialogStyle, 2, callBackdialog);
        builder.setTitletext(getResources().getString(R.string.warm_prompt));
        builder.setMessagetext(getResources().getString(R.string.prompt_location_info));
        builder.setButtonText(getResources().getString(R.string.dialog_refuse),
                getResources().getString(R.string.dialog_confrim));
        builder.show();
    }

    //打开定位的设置界面
    public void selectLocation() {
        // 弹出框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_location_open_setting, null);
        dialog.setContentView(v);
        dialog.setView(v, 0, 30, 0, 30);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        TextView tv_no_warm = (TextView) window.findViewById(R.id.tv_no_warm);
        TextView tv_refuse = (TextView) window.findViewById(R.id.tv_refuse);
        TextView tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);

        // 拒绝提醒
        tv_no_warm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagIsLocation = false;
                // commit() writes synchronously, so the next location callback already reads
                // false.
                sp.edit().putBoolean("location", flagIsLocation).commit();
                dialog.dismiss();
            }
        });
        // 取消点击
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent hicar_shop = new Intent();
                hicar_shop.setClass(HomePageActivity3.this, HomePageShopActivity.class);
                hicar_shop.putExtra("TAG", "HomePgae");
                startActivity(hicar_shop);
                dialog.dismiss();

            }
        });
        // 去设置
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到系统的定位设置界面
                flagsetting = true;
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 5);
                dialog.dismiss();
            }
        });
    }

    //首页门店查询服务
    public void shopService(View v) {

        // This needs the home index response first, because shop_status and data_shop are set only
        // there. "0" asks to enable location and "1" opens the shop page; any other status, or
        // none yet, does nothing.
        if ("0".equals(shop_status)) {
            openLocationService();
        } else if ("1".equals(shop_status)) {
            Intent hicar_shop = new Intent();
            hicar_shop.setClass(HomePageActivity3.this, HicarShopInfoActivity1.class);
            hicar_shop.putExtra("msg1", data_shop.getJsonMap("servicepoint").getString("id"));
            // "0.0" for either coordinate means no fix yet, and the distance text is sent empty
            // instead of a km value.
            if (getMyApplication().getLng().toString().equals("0.0")
                    || getMyApplication().getLat().toString().equals("0.0")) {
                hicar_shop.putExtra("msg2", "");
            } else {
                // Example: a km value of "3.2" is sent as "3.2 km".
                hicar_shop.putExtra("msg2", data_shop.getJsonMap("servicepoint").getString("km") + " km");
            }
            hicar_shop.putExtra("TAG", "HomePage");
            startActivity(hicar_shop);
        }

    }

    //保养方案
    public void HomepageRepairSelect(View v) {
        MobclickAgent.onEvent(HomePageActivity3.this, "HomePageRepairPlan");
        String brand_id = sp.getString("brand_id", "");
        String series_id = sp.getString("series_id", "");
        String style_id = sp.getString("style_id", "");
        Intent repair_plan = new Intent();
        if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
            repair_plan.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
            repair_plan.putExtra("TAG", "HomePageRepairPlan");
        } else {
            repair_plan.setClass(HomePageActivity3.this, HomePageRepairPlanActivity.class);
            repair_plan.putExtra("TAG", "HomePageRepairPlan1");
        }
        startActivity(repair_plan);
    }

    //违章查询
    public void homeBreakQuery(View v) {
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePageActivity3.this, LoginActivity.class);
            startActivityForResult(intent, 2);
            return;
        } else {
            String brand_id = sp.getString("brand_id", "");
            String series_id = sp.getString("series_id", "");
            String style_id = sp.getString("style_id", "");

            // Missing IDs start a car fetch with flagBreak; the car response then opens the car
            // info screen or the add-car screen.
            if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                flagBreak = true;
                getDataGetCarInfo();
            } else {
                // is_wz comes from the index response; "1" opens the violation query with the
                // stored plate, engine, VIN and city, while anything else, including "" before any
                // response, opens the car info screen in break-rules mode.
                if (is_wz.equals("1")) {
                    Intent carType1 = new Intent();
                    carType1.setClass(HomePageActivity3.this, WZSelectInfoActivity.class);
                    carType1.putExtra("msg1", city);
                    carType1.putExtra("msg2", cityname);
                    carType1.putExtra("msg3", car_no);
                    carType1.putExtra("msg4", engine);
                    carType1.putExtra("msg5", vin);
                    carType1.putExtra("msg6", sp.getString("car_account", ""));
                    startActivity(carType1);
                } else {
                    Intent break_rules = new Intent();
                    break_rules.setClass(HomePageActivity3.this, UserCarINfomationActivity.class);
                    break_rules.putExtra("msg1", "HomePageBreakRules");
                    break_rules.putExtra("msg2", "");
                    startActivityForResult(break_rules, 0);
                }
            }
        }
    }

    //我的车
    public void HomepageMyCar(View v) {
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePageActivity3.this, LoginActivity.class);
            startActivityForResult(intent, 2);
            return;
        }
        // Set before the ID check, so if a fetch is needed the car response opens the car info
        // screen, or the add-car screen when the list is empty.
        flagCar = true;
        String brand_id = sp.getString("brand_id", "");
        String series_id = sp.getString("series_id", "");
        String style_id = sp.getString("style_id", "");

        if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
            getDataGetCarInfo();
        } else {
            Intent basic_info = new Intent();
            basic_info.setClass(HomePageActivity3.this, UserCarINfomationActivity.class);
            basic_info.putExtra("msg1", "HomePageMyCarInfo");
            basic_info.putExtra("msg2", "");
            startActivityForResult(basic_info, 0);
        }
    }

    //测试报告
    public void HomepageTestReport(View v) {
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePageActivity3.this, LoginActivity.class);
            startActivityForResult(intent, 2);
            return;
        }
        String brand_id = sp.getString("brand_id", "");
        String series_id = sp.getString("series_id", "");
        String style_id = sp.getString("style_id", "");

        // Missing IDs start a car fetch with flagTest; otherwise the car info screen opens in
        // report mode.
        if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
            flagTest = true;
            getDataGetCarInfo();
        } else {
            Intent test_report = new Intent();
            test_report.setClass(HomePageActivity3.this, UserCarINfomationActivity.class);
            test_report.putExtra("msg1", "HomePageTestReport");
            test_report.putExtra("msg2", "");
            startActivityForResult(test_report, 0);
        }
    }

    //车价格
    public void HomepageCarPrice(View v) {

        Intent h5 = new Intent();
        h5.setClass(HomePageActivity3.this, H5WebViewActivity.class);
        h5.putExtra("TAG", "HomePagenoUid");
        // carprice_url is the siteList clgj value from the last index response.
        h5.putExtra("msg1", carprice_url);
        startActivity(h5);
    }

    //保险咨询，拨打电话
    public void HomepageSuranceSelect(View v) {
        String phone = "4000000000";
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        Intent call = new Intent("android.intent.action.DIAL", Uri
                .parse("tel:" + phone));
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(call);
    }

    //洗车
    public void HomepageWash(View v) {
        //        判断是否登录
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePageActivity3.this
                    , LoginActivity.class);
            startActivityForResult(intent, 0);
        } else {
            //然后再进入洗车界面
            Intent intent = new Intent();
            intent.setClass(HomePageActivity3.this, WashCarSelectShopActivity.class);
            startActivity(intent);

        }


    }

    //查看全部评论
    public void seeComment(View v) {
        Intent intent = new Intent();
        intent.setClass(HomePageActivity3.this, FoundMyOrderActivity.class);
        intent.putExtra("msg1", "");
        intent.putExtra("TAG", "HiCarShopInfo");
        startActivity(intent);
    }

    // 推荐活动
    public void HomePageRecommend(View v) {

        if (sp.getString("userid", "").equals("")) {

            Intent intent = new Intent(HomePageActivity3.this,
                    LoginActivity.class);
            startActivityForResult(intent, 0);
        } else {

            Intent h5 = new Intent();
            h5.setClass(HomePageActivity3.this, H5WebViewActivity.class);
            h5.putExtra("TAG", "HomePgaeh5");
            h5.putExtra("msg1", recommend_url);
            startActivity(h5);
        }
    }

    //hikill
    public void HomePageHiKill(View v) {

        if (sp.getString("userid", "").equals("")) {

            Intent intent = new Intent(HomePageActivity3.this, LoginActivity.class);
            startActivityForResult(intent, 0);
        } else {
            Intent h5 = new Intent();
            h5.setClass(HomePageActivity3.this, H5WebViewActivity.class);
            h5.putExtra("TAG", "HomePgaeh5");
            h5.putExtra("msg1", kill_url);
            startActivity(h5);

        }

    }

    /**
     * 下面是onActivityResult需要记录和处理的界面，也就是车辆信息的变化
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 2) {
                String brand_id = sp.getString("brand_id", "");
                String series_id = sp.getString("series_id", "");
                String style_id = sp.getString("style_id", "");
                if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                    flagLogin = true;
                    getDataGetCarInfo();
                } else {
                    getDataIndexDataInfo();
                }
            } else {
                getDataIndexDataInfo();
            }

        }
    }

    /**
     * --------------------------
     * 下面就是获取数据，请求后台的逻辑
     * ___________________________
     */

    private GetData getData;

    //   进入首页首先获得城市编码
    Runnable city_data_runnable = new Runnable() {
        @Override
        public void run() {

            FormBody.Builder builder = setParams();
            builder.add("action", "getCityList");
            builder.add("type", "1"); // 开通城市是1
            try {
                // Each request runs on a fresh thread, because Looper.prepare throws if the thread
                // already has a looper. The looper is prepared before the post; OKHttp.post quits
                // it after the answer, so loop() returns and the thread ends.
                Looper.prepare();
                OKHttp.post("https://api.autoshop.example/api", builder.build(), HomePagecallBack, 3);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    // 首页的车的信息
    Runnable car_data_runnable = new Runnable() {
        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", "getUserCarList");
            builder.add("uid", sp.getString("userid", ""));
            try {
                Looper.prepare();
                OKHttp.post("https://api.autoshop.example/api", builder.build(), HomePagecallBack, 2);

                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };


    //  首页信息
    Runnable index_data_runnable = new Runnable() {
        @Override
        public void run() {

            FormBody.Builder builder = setParams();
            builder.add("action", "appIndex");
            builder.add("uid", sp.getString("userid", ""));
            builder.add("brand_id", sp.getString("brand_id", ""));
            builder.add("series_id", sp.getString("series_id", ""));
            builder.add("style_id", sp.getString("style_id", ""));

            // Only the longitude is checked: a "0.0" longitude means no fix, and both coordinates
            // are then sent empty.
            if (getMyApplication().getLng().toString().equals("0.0")) {
                builder.add("longitude", "");
                builder.add("latitude", "");

            } else {
                builder.add("longitude", getMyApplication().getLng().toString());
                builder.add("latitude", getMyApplication().getLat().toString());
            }


            try {
                Looper.prepare();

                OKHttp.post("https://api.autoshop.example/api/v3.3.0", builder.build(), HomePagecallBack, 1);

                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the request thread, so it only packs the reply text, tag and index into a Message
     * for mHandler, which updates the views on the main thread.
     */
    OKHttp.ResponseCallBack HomePagecallBack = new OKHttp.ResponseCallBack() {
        @Override
        public void response(String msage, int what, int index) {

            Message message = new Message();
            message.what = what;
            message.arg1 = index;
            message.obj = msage;
            mHandler.sendMessage(message);
        }
    };


    /**
     * Created at field setup on the main thread, so every branch may touch views; isOk decides
     * between the success handling per what and the failure handling below.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());

            if (isOk(data)) {
                if (msg.what == 1) {
                    // refreshFinish(0) ends a pull on success; the failure path passes 1.
                    if (isrefresh) {
                        pulllayout.refreshFinish(0);
                    }
                    //首页信息，一级页面整个分类
                    is_wz = data.getJsonMap("Data").getString("is_wz");
                    JsonMap<String, Object> data_map = data.getJsonMap("Data").getJsonMap("breakRules");
                    car_no = data_map.getString("car_no");
                    engine = data_map.getString("engine");
                    vin = data_map.getString("vin");
                    city = data_map.getString("city");
                    cityname = data_map.getString("city_name");

                    // Replaces data1 with the new item list and hands that same list to the grid,
                    // so tapped positions match the shown items.
                    data1 = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(msg.obj.toString(), "Data", "itemList");
                    setHomeAdapter(data1);

                    // 解析滚动条数据
                    data_guanggao = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(msg.obj.toString(), "Data", "bannerList");

                    flushGuangGao(data_guanggao);

                    // This local data1 holds the siteList map and hides the grid-item field only
                    // inside this branch.
                    JsonMap<String, Object> data1 = JsonParseHelper.getJsonMap_JsonMap(msg.obj.toString(), "Data").getJsonMap("siteList");
                    wash_url = data1.getString("car_wash_url");

                    JsonMap<String, Object> map_msg = JsonParseHelper.getJsonMap_JsonMap(msg.obj.toString(), "Data");
                    // The red badge shows only when new_system_msg_num is above zero.
                    int has_msg = map_msg.getInt("new_system_msg_num");
                    if (has_msg > 0) {
                        iv_has_msg.setVisibility(View.VISIBLE);
                    } else {
                        iv_has_msg.setVisibility(View.GONE);
                    }

//                    门店信息
                    data_shop = JsonParseHelper.getJsonMap_JsonMap(msg.obj.toString(), "Data").getJsonMap("servicepointInfo");

                    shop_status = data_shop.getString("status");
                    tv_location_shop_des.setText(data_shop.getString("title"));
                    tv_location_shop_name.setText(data_shop.getJsonMap("servicepoint").getString("name"));

                    // Status "1" shows the enter-shop row with the shop name, "0" hides it and
                    // keeps only the title, and any other status leaves the row as it was.
                    if (shop_status.equals("1")) {
                        ll_enter_shop.setVisibility(View.VISIBLE);
                        tv_location_shop_des.setText(data_shop.getString("title"));
                        tv_location_shop_name.setText(data_shop.getJsonMap("servicepoint").getString("name"));
                    } else if (shop_status.equals("0")) {
                        ll_enter_shop.setVisibility(View.GONE);
                        tv_location_shop_des.setText(data_shop.getString("title"));
                    }

                    //用户测试概况
                    JsonMap<String, Object> test_map = JsonParseHelper.getJsonMap_JsonMap(msg.obj.toString(), "Data").getJsonMap("reportInfo");

                    //从本地获取是否登录和车的信息
                    String brand_id = sp.getString("brand_id", "");
                    String series_id = sp.getString("series_id", "");
                    String style_id = sp.getString("style_id", "");
                    // A score is shown only for a logged-in user with all three car IDs and a
                    // non-empty score; every other case shows "?" and the invitation text.
                    if (!sp.getString("userid", "").equals("") && !brand_id.equals("") && !series_id.equals("") && !style_id.equals("")) {
                        if (test_map.getString("score").equals("") || test_map.size() <= 0) {
                            tv_test_report_grade.setText("?");
                            tv_test_report_info.setText("还没检测过车辆? 点我");
                        } else {
                            tv_test_report_grade.setText(test_map.getString("score"));
                            tv_test_report_info.setText("查看问题及解决方案");
                        }
                    } else {
                        tv_test_report_grade.setText("?");
                        tv_test_report_info.setText("还没检测过车辆? 点我");
                    }
                    //                    获得热门评论
                    JsonMap<String, Object> map_comment = JsonParseHelper.getJsonMap_JsonMap(msg.obj.toString(), "Data").getJsonMap("commentList");
                    // The comments sit two levels down, in Data.commentList.commentList; an empty
                    // list hides the list view and the see-all link and shows the no-comment text.
                    data_comment = map_comment.getList_JsonMap("commentList");

                    if (data_comment.size() > 0) {
                        //                    根据是否有评论情况展示布局
                        ll_see_all_comment.setVisibility(View.VISIBLE);
                        tv_no_comment.setVisibility(View.GONE);
                        lv_shop_info_comment.setVisibility(View.VISIBLE);
                        setFoundRecommmendAdapter(data_comment);
                    } else {
                        ll_see_all_comment.setVisibility(View.GONE);
                        tv_no_comment.setVisibility(View.VISIBLE);
                        lv_shop_info_comment.setVisibility(View.GONE);
                    }

                    //活动专区推荐的界面参数
                    String recommend_icon = data.getJsonMap("Data").getJsonMap("siteList").getJsonMap("jptj").getString("icon");
                    iv_recommend_project.setImgUrl(recommend_icon);
                    String recommend_name = data.getJsonMap("Data").getJsonMap("siteList").getJsonMap("jptj").getString("name");
                    tv_recommend_name.setText(recommend_name);
                    recommend_url = data.getJsonMap("Data").getJsonMap("siteList").getJsonMap("jptj").getString("url");
                    carprice_url = data.getJsonMap("Data").getJsonMap("siteList").getString("clgj");
                } else if (msg.what == 2) {
                    //                设置车辆布局
                    if (isrefresh) {
                        pulllayout.refreshFinish(0);
                    }
                    data_car = JsonParseHelper.getJsonMap_List_JsonMap(msg.obj.toString(), "Data");
                    // The first car in the list is treated as the user's car; with no cars the
                    // no-car branch runs.
                    if (data_car.size() > 0) {
                        JsonMap<String, Object> car_list = data_car.get(0);
                        String brand_id = car_list.getString("brand_id");
                        String series_id = car_list.getString("series_id");
                        String style_id = car_list.getString("style_id");
                        String title = car_list.getString("title");
                        String brand = car_list.getString("car_no");
                        String image_url = car_list.getString("logo");
                        String time = car_list.getString("license_time");
                        String km = car_list.getString("km");
                        String carid = car_list.getString("id");
//                     本地储存首页真正的图片地址，方便点击使用
                        sp.edit().putString("car_image", image_url).commit();
                        sp.edit().putString("brand_id", brand_id).commit();
                        sp.edit().putString("series_id", series_id).commit();
                        sp.edit().putString("style_id", style_id).commit();
                        sp.edit().putString("car_account", title).commit();
                        sp.edit().putString("car_brand", brand).commit();
                        sp.edit().putString("car_time", time).commit();
                        sp.edit().putString("car_km", km).commit();
                        sp.edit().putString("car_id", carid).commit();

                        // flagLogin is not cleared here, so while it stays true each later car
                        // response also requests the index.
                        if (flagLogin) {
                            getDataIndexDataInfo();
                        }
                        if (flag2) {
                            // 首页上的车辆展示
                            if (!image_url.equals("") && !brand.equals("")) {
                                iv_homepage_car_logo.setVisibility(View.VISIBLE);
                                tv_homepage_car_title.setText(brand);
                                iv_homepage_car_logo.setImgUrl(image_url);
                            } else {
                                tv_homepage_car_title.setText("请填写车辆信息");
                                iv_homepage_car_logo.setImageResource(R.mipmap.icon_no_car);
                            }
                        }

                        // Cleared after use so later car responses do not reopen the order screen.
                        if (flagRepair) {
                            Intent order = new Intent();
                            order.setClass(HomePageActivity3.this, HomePageCreateOrder1Activity.class);
                            order.putExtra("msg1", mark + "");
                            order.putExtra("TAG", "createOrder1");
                            startActivity(order);
                            flagRepair = false;
                        }
                        // At most one of these four screens opens, in the order car, report, break
                        // rules, order, and onResume clears the flags when the user comes back.
                        if (flagCar) {
                            Intent basic_info = new Intent();
                            basic_info.setClass(HomePageActivity3.this, UserCarINfomationActivity.class);
                            basic_info.putExtra("msg1", "HomePageMyCarInfo");
                            basic_info.putExtra("msg2", "");
                            startActivityForResult(basic_info, 0);
                        } else if (flagTest) {
                            Intent test_report = new Intent();
                            test_report.setClass(HomePageActivity3.this, UserCarINfomationActivity.class);
                            test_report.putExtra("msg1", "HomePageTestReport");
                            test_report.putExtra("msg2", "");
                            startActivityForResult(test_report, 0);
                        } else if (flagBreak) {
                            Intent break_rules = new Intent();
                            break_rules.setClass(HomePageActivity3.this, UserCarINfomationActivity.class);
                            break_rules.putExtra("msg1", "HomePageBreakRules");
                            break_rules.putExtra("msg2", "");
                            startActivityForResult(break_rules, 0);
                        } else if (flagorder) {
                            Intent order = new Intent();
                            order.setClass(HomePageActivity3.this, HomePageCreateOrder1Activity.class);
                            // select_postion is the grid tap that started this fetch, so item_id
                            // is read from the list the user tapped.
                            order.putExtra("msg1", data1.get(select_postion).getString("item_id"));
                            order.putExtra("TAG", "createOrder1");
                            startActivity(order);
                        }
                    } else {
                        if (flag2) {
                            tv_homepage_car_title.setText("请填写车辆信息");
                            iv_homepage_car_logo.setImageResource(R.mipmap.icon_no_car);
                        }
                        if (flagRepair) {
                            Intent repair = new Intent();
                            repair.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
                            repair.putExtra("TAG", "createOrder");
                            repair.putExtra("msg1", mark + "");
                            startActivity(repair);
                            flagRepair = false;
                        }
                        if (flagCar) {
                            Intent MyCar = new Intent();
                            MyCar.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
                            MyCar.putExtra("TAG", "MyCarInfo");
                            startActivity(MyCar);
                        } else if (flagTest) {
                            Intent testRepport = new Intent();
                            testRepport.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
                            testRepport.putExtra("TAG", "HomeTestReport");
                            startActivity(testRepport);
                        } else if (flagBreak) {
                            Intent breakRules = new Intent();
                            breakRules.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
                            breakRules.putExtra("TAG", "HomeBreakRules");
                            startActivity(breakRules);
                        } else if (flagorder) {
                            Intent breakRules = new Intent();
                            breakRules.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
                            breakRules.putExtra("TAG", "createOrder");
                            breakRules.putExtra("msg1", data1.get(select_postion).getString("item_id"));
                            startActivity(breakRules);
                        }
                    }
                } else if (msg.what == 3) {
                    //                城市编码

                    mLocationClient = new LocationClient(getApplicationContext());
                    LocationApplication.getInstance(HomePageActivity3.this).loadAddre(callBack_loction, mLocationClient);
                    cityopen_data = JsonParseHelper.getJsonMap_List_JsonMap(msg.obj.toString(), "Data");

                    for (int i = 0; i < cityopen_data.size(); i++) {
                        String cityname = cityopen_data.get(i).getString("name");
                        citys.add(cityname);
                    }
                }
            } else {
                // A failed city request still starts location, so the callback and its index
                // request run; with citys empty the header then falls back to 上海.
                if (msg.what == 3) {
                    mLocationClient = new LocationClient(getApplicationContext());
                    LocationApplication.getInstance(HomePageActivity3.this).loadAddre(callBack_loction, mLocationClient);
                } else {
                    if (isrefresh) {
                        pulllayout.refreshFinish(1);
                    }
                    // Any other failed request ends a running pull with refreshFinish(1) and
                    // toasts the server's Msg text.
                    MyApplication.getInstance().showCenterToast(data.getString("Msg"));
                }

            }
        }
    };


    @Override
    public void onRefresh(OnlyPullToRefreshLayout pullToRefreshLayout) {
        isrefresh = true;
        if (flagsetting) {
            mLocationClient = new LocationClient(getApplicationContext());
            LocationApplication.getInstance(HomePageActivity3.this).loadAddre(callBack_loction, mLocationClient);
            flagsetting = false;
        }

        // 下拉刷新操作
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Sleeps one second on a worker thread, then starts the request thread.
                    Thread.sleep(1000);
                    //刷新首页
                    if (sp.getString("userid", "").equals("")) {
                        getDataIndexDataInfo();
                    } else {
                        //从本地获取是否登录和车的信息
                        String brand_id = sp.getString("brand_id", "");
                        String series_id = sp.getString("series_id", "");
                        String style_id = sp.getString("style_id", "");
                        if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                            flagLogin = true;
                            getDataGetCarInfo();
                        } else {
                            getDataIndexDataInfo();
                        }

                    }


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 点击九宫格分类跳转
    public AdapterView.OnItemClickListener gr_item_list = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            // Saved first so the car response can still find the tapped item if a fetch starts
            // below.
            select_postion = position;
            String brand_id = sp.getString("brand_id", "");
            String series_id = sp.getString("series_id", "");
            String style_id = sp.getString("style_id", "");

            String item_name = data1.get(position).getString("item_name");
//                position=0开始
            if (data1.get(position).getString("type").equals("1")) {
                if (item_name.equals("小保养")) {
                    MobclickAgent.onEvent(HomePageActivity3.this, "HomePageSmallMaintenance");
                } else if (item_name.equals("大保养")) {
                    MobclickAgent.onEvent(HomePageActivity3.this, "HomePageBigMaintenance");
                } else if (item_name.equals("更换电瓶")) {
                    MobclickAgent.onEvent(HomePageActivity3.this, "HomePageBattery");
                } else if (item_name.equals("更换刹车片")) {
                    MobclickAgent.onEvent(HomePageActivity3.this, "HomePageBrakePads");
                } else if (item_name.equals("行车记录仪")) {
                    MobclickAgent.onEvent(HomePageActivity3.this, "HomePageDataRecorder");
                }
                flag1 = false;
                // Missing IDs send a logged-out user to add a car with the item_id, while a
                // logged-in user gets a car fetch with flagorder, and the response opens the order
                // or add-car screen.
                if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                    if (sp.getString("userid", "").equals("")) {
                        Intent order = new Intent();
                        order.setClass(HomePageActivity3.this, UserCenterAddCarMainActivity.class);
                        order.putExtra("msg1", data1.get(position).getString("item_id"));
                        order.putExtra("TAG", "createOrder");
                        startActivity(order);
                    } else {
                        flagorder = true;
                        getDataGetCarInfo();
                    }
                } else {
                    Intent order = new Intent();
                    order.setClass(HomePageActivity3.this, HomePageCreateOrder1Activity.class);
                    order.putExtra("msg1", data1.get(position).getString("item_id"));
                    order.putExtra("TAG", "createOrder1");
                    startActivity(order);
                }
            }
            if (data1.get(position).getString("type").equals("2")) {

                if (sp.getString("userid", "").equals("")) {
                    Intent intent = new Intent(HomePageActivity3.this
                            , LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent h5 = new Intent();
                    h5.setClass(HomePageActivity3.this, H5WebViewActivity.class);
                    h5.putExtra("TAG", "HomePgaeh5");
                    // The uid is appended with "&", so the item url must already have a query
                    // string; for example "...?id=5" with uid 7 becomes "...?id=5&uid=7".
                    h5.putExtra("msg1", data1.get(position).getString("url") + "&uid=" + sp.getString("userid", ""));
                    h5.putExtra("msg2", data1.get(position).getString("item_name"));
                    startActivity(h5);
                }
            }
            if (data1.get(position).getString("type").equals("3")) {//洗车H5

                MobclickAgent.onEvent(HomePageActivity3.this, "HomePageWashCarH5");

                //        判断是否登录
                if (sp.getString("userid", "").equals("")) {
                    Intent intent = new Intent(HomePageActivity3.this
                            , LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {

                    Intent hicar_wash = new Intent();
                    hicar_wash.setClass(HomePageActivity3.this, H5WebViewActivity.class);
                    hicar_wash.putExtra("TAG", "HomePgaeh5");
                    hicar_wash.putExtra("msg1", data1.get(position).getString("url") + "&uid=" + sp.getString("userid", ""));
                    startActivity(hicar_wash);
                }
            }
            if (data1.get(position).getString("type").equals("ALL")) {
                Intent all_service = new Intent();
                all_service.setClass(HomePageActivity3.this, HomePageAllServiceActivity.class);
                startActivity(all_service);
            }
            // Like homeBreakQuery, but with the car IDs present it always opens the car info
            // screen in break-rules mode and does not check is_wz; login uses request 2.
            if (data1.get(position).getString("type").equals("WZ")) {
                if (sp.getString("userid", "").equals("")) {

                    Intent intent = new Intent(HomePageActivity3.this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                        flagBreak = true;
                        getDataGetCarInfo();
                    } else {
                        Intent break_rules = new Intent();
                        break_rules.setClass(HomePageActivity3.this, UserCarINfomationActivity.class);
                        break_rules.putExtra("msg1", "HomePageBreakRules");
                        break_rules.putExtra("msg2", "");
                        startActivityForResult(break_rules, 0);
                    }
                }
            }
        }
    };
}
