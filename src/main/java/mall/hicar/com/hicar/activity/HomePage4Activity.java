/*
 * Drives the app's home screen: it sizes the banner and tile views to the screen width, fetches
 * the list of open cities, starts a location lookup, and loads the home payload that fills the
 * violation summary, service grid, banner carousel, inspection report line, recommended item and
 * reviews. Every request runs on its own worker thread and hands its JSON through HomePagecallBack
 * to mHandler on the main thread, which branches on what: 1 for the home payload, 2 for the user's
 * car list, 3 for the city list. The city reply, success or failure, starts location, and the
 * location callback then requests the home payload, so in onCreate the home data arrives only
 * through that chain. Car fields are cached in sp and read back by the click handlers; when the
 * brand, series or style id is missing, a handler sets a pending flag and refetches the car list,
 * and the what 2 branch opens the page that flag names.
 */
package mall.hicar.com.hicar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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
import mall.hicar.com.hicar.view.RoundImageView;
import mall.hicar.com.hicar.view.WihteRoundCornersDialog;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/**
 * Implements Runnable so a worker thread can run this activity's own run() to wait for layout
 * before the chat popup is shown, and implements the refresh listener so pulling down the scroll
 * view calls onRefresh.
 */
public class HomePage4Activity extends MyActivity implements Runnable, OnlyPullToRefreshLayout.OnRefreshListener{
    @ViewInject(id = R.id.iv_break_rules)
    private ImageView iv_break_rules;
    @ViewInject(id = R.id.iv_refresh_breakrules)
    private ImageView iv_refresh_breakrules;
    @ViewInject(id = R.id.iv_has_msg)
    private ImageView iv_has_msg;
    @ViewInject(id = R.id.i_g_guanggao)
    private MyGalleryNew myGallery;
    @ViewInject(id = R.id.gv_homedata, itemClick = "gvData")
    private MyGridView gv_data;
    /**
     * The click attribute names a method of this class that takes a View, such as
     * HomepageRepairSelect further down, and the injection wires taps on this view to it.
     */
    @ViewInject(id = R.id.ll_home_repair_select,click = "HomepageRepairSelect")
    private LinearLayout ll_home_repair_select;//保养方案
    @ViewInject(id = R.id.ll_home_breakrules_query,click = "homeHiTarget")
    private LinearLayout ll_home_breakrules_query;//查极品
    @ViewInject(id = R.id.ll_home_recommend,click = "HomePageRecommend")
    private RelativeLayout ll_home_recommend;//荐品
    @ViewInject(id = R.id.i_ll_guanggao)
    private RelativeLayout i_ll_guanggao;
    @ViewInject(id = R.id.ll_homepage_answer,click = "HomepageAnswer")
    private LinearLayout ll_homepage_answer;
    @ViewInject(id = R.id.ll_homepage_wash,click = "HomepageWash")
    private LinearLayout ll_homepage_wash;//洗车
    @ViewInject(id = R.id.ll_homepage_repair,click = "HomepageRepair")
    private LinearLayout ll_homepage_repair;//查保养
    @ViewInject(id = R.id.i_ll_guanggao_zhishiqi)
    private LinearLayout ll_guanggao;
    @ViewInject(id = R.id.iv_homepage_car_logo)
    private AsyImgView iv_homepage_car_logo;
    @ViewInject(id = R.id.tv_homepage_car_title)
    private TextView tv_homepage_car_title;
    @ViewInject(id = R.id.tv_breakrules_nohand)
    private TextView tv_breakrules_nohand;//待处理
    @ViewInject(id = R.id.tv_breakrules_grade)
    private TextView tv_breakrules_grade;//累计扣分
    @ViewInject(id = R.id.tv_breakrules_fine)
    private TextView tv_breakrules_fine;//累计罚款
    @ViewInject(id = R.id.ll_break_select)
    private LinearLayout ll_break_select;
    @ViewInject(id = R.id.ll_kill)
    private LinearLayout ll_kill;
    @ViewInject(id = R.id.rl_my_car_yes,click = "HomepageMyCar")
    private RelativeLayout rl_my_car_yes;//我的爱车
    /**
     * All four cells of the violation strip and the no-violation row share homeBreakQuery, so that
     * one handler decides between login, car refetch, query page and car info page.
     */
    @ViewInject(id = R.id.ll_break_select1,click = "homeBreakQuery")
    private LinearLayout ll_break_select1;//待处理
    @ViewInject(id = R.id.ll_break_select2,click = "homeBreakQuery")
    private LinearLayout ll_break_select2;//累计扣分
    @ViewInject(id = R.id.ll_break_select3,click = "homeBreakQuery")
    private LinearLayout ll_break_select3;//累计罚款
    @ViewInject(id = R.id.ll_break_select4,click = "homeBreakQuery")
    private LinearLayout ll_break_select4;//爱车信息补全
    @ViewInject(id = R.id.ll_break_rules_noinfo,click = "homeBreakQuery")
    private LinearLayout ll_break_rules_noinfo;//暂无违章信息
    @ViewInject(id = R.id.ll_break_rules_had)
    private LinearLayout ll_break_rules_had;//有违章
    @ViewInject(id = R.id.tv_breakrules_info)
    private TextView tv_breakrules_info;//补全爱车信息
    @ViewInject(id = R.id.riv_circle)
    private RoundImageView riv_circle;
    @ViewInject(id = R.id.rl_call,click = "callUs")
    private RelativeLayout rl_call;
    @ViewInject(id = R.id.rl_change_city,click = "changeCity")
    private RelativeLayout rl_change_city;//更改城市
    @ViewInject(id = R.id.iv_recommend_project)
    private AsyImgView iv_recommend_project;
    @ViewInject(id = R.id.tv_recommend_name)
    private TextView tv_recommend_name;
    @ViewInject(id = R.id.lv_shop_info_comment)
    private MyListView lv_shop_info_comment;
    @ViewInject(id = R.id.tv_no_comment)
    private TextView tv_no_comment;
    @ViewInject(id = R.id.tv_address)
    private TextView tv_address;
    @ViewInject(id = R.id.ll_see_all_comment,click = "seeComment")
    private LinearLayout ll_see_all_comment;
    @ViewInject(id = R.id.ll_test_repprt,click = "HomepageTestReport")
    private LinearLayout ll_test_repprt;//检测报告
    @ViewInject(id = R.id.ll_refresh_breakrules,click = "RefreshBreakRules")
    private LinearLayout ll_refresh_breakrules;//刷新违章
    @ViewInject(id = R.id.tv_testreport_info)
    private TextView tv_testreport_info;//检测报告

    /**
     * Pull-to-refresh container; mHandler calls refreshFinish(0) after a successful what 1 or what
     * 2 reply and refreshFinish(1) after a failed one, but only once onRefresh has set isrefresh.
     */
    protected OnlyPullToRefreshLayout pulllayout;
    /**
     * Set true on finger down over the banner gallery and false on finger up by the touch listener
     * installed in initView.
     */
    private boolean isDown = false;
    /**
     * Grid index of the last tapped service item; when flagorder sends the user on after a car
     * refetch, the what 2 branch reads data1 at this index for the item id.
     */
    private int select_postion;
    /**
     * Client for the current location lookup; it is created when the city reply arrives or on a
     * refresh after the settings screen, and the location callback stops and nulls it after the
     * first fix that carries a city, so later callbacks skip storing coordinates.
     */
    public LocationClient mLocationClient = null;
    private HomePageClassifyAdapter classifyAdapter;
    private WihteRoundCornersDialog builder;
    private IndexAdvertisingAdapter advertisingAdapter;
    private GetData getData;//接口类
    /**
     * Replaced wholesale by each home payload; the grid click listener and the flagorder path
     * index into it by position, so it has to match what the grid adapter is showing.
     */
    List<JsonMap<String, Object>> data1 = new ArrayList<>();//分类数据
    private List<JsonMap<String, Object>> data_guanggao;//广告数据
    private boolean flag1 = false;
    /**
     * Set when the header has no car name but a user is logged in; it tells the what 2 branch to
     * redraw the header title and logo from the fetched car.
     */
    private boolean flag2 = false;
    /**
     * Starts true so onPause dismisses the chat popup; HomepageRepair clears it so the next pause
     * leaves the popup up, and onPause sets it back to true afterwards.
     */
    private boolean flagrepair = true;
    /**
     * Floating chat shortcut; created in onCreate, recreated in onResume whenever it is not
     * showing, and shown only through hand once the scroll view has a width.
     */
    PopupWindow pop = null;
    /**
     * Anchor view for the popup; it is assigned after the waiting thread has been started, which
     * is why run() tests it for null before reading its width.
     */
    PullableScrollView ll = null;
    /**
     * Links taken from the last home payload; they stay null until the first what 1 reply fills
     * them, and the tile click handlers pass them on as msg1.
     */
    private String wash_url;
    private String test_url;
    private String carprice_url;
    private String recommend_url;
    private String target_url;

    /**
     * Created while the activity object is built, so it runs on the main thread; run() sends it
     * one empty message and it pins the popup to the bottom right of the scroll view, offset 25 px
     * from the right edge and 150 px from the bottom.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pop.showAtLocation(ll, Gravity.BOTTOM | Gravity.RIGHT, 25, 150);
        }
    };

    /**
     * flagCar, flagTest, flagBreak and flagorder are pending destinations for the next car list
     * reply, which honours them in that order and opens only the first one that is true; onResume
     * clears all four so a stale flag does not reopen a page later.
     */
    private boolean flagCar = false;//判断查极品车
    /**
     * Never cleared once set, so each later car list reply that holds a car also reloads the home
     * payload; a login or refresh that found the car ids missing still ends with fresh index data.
     */
    private boolean flagLogin = false;//判断登录后的页面刷新
    private boolean isrefresh = false;
    private boolean flagorder = false;//判断获取保养跳转到下单
    /**
     * Unlike the four flags checked in a chain, this one is cleared by the what 2 branch right
     * after it opens a page and is not touched by onResume; it is checked first and sends mark as
     * msg1.
     */
    private boolean flagRepair = false;//判断查极品跳转到下单
    /**
     * Lets the location prompt appear at most once per activity instance; the location callback
     * clears it right after calling selectLocation.
     */
    private boolean flagLocation = true;//判断定位
    /**
     * Default for the stored location key; the prompt's do-not-remind button writes false under
     * that key, so later lookups without a city stay silent.
     */
    private boolean flagIsLocation = true;//判断是否提示定位
    private List<JsonMap<String, Object>> cityopen_data = new ArrayList<>();
    /**
     * Names from the open-city reply; the location callback shows the located city only when it
     * appears here and otherwise shows the fixed default city.
     */
    private ArrayList<String> citys = new ArrayList<>();
    /**
     * Set when the user is sent to the system location settings; the next onRefresh restarts the
     * location lookup and clears it.
     */
    private boolean flagsetting = false;
    /**
     * Frame animation on the violation refresh icon; RefreshBreakRules starts it and the what 1
     * branch stops it.
     */
    private AnimationDrawable animationDrawable;
    private boolean flagBreak = false;
    /**
     * Car list from the last what 2 reply; only its first entry is ever read.
     */
    private List<JsonMap<String, Object>> data_car;
    /**
     * Comments from the last home payload; the adapter's item callback indexes into this same list
     * to open a comment's images.
     */
    List<JsonMap<String, Object>> data_comment = new ArrayList<>();
    private HomePageCommentAdapter commentAdapter;
    private boolean flagTest = false;
    /**
     * Violation state from the last home payload: "2" shows the no-violation text, "1" shows the
     * three totals, "0" shows a prompt; homeBreakQuery opens the query page only for "1" or "2",
     * and the empty default counts as neither.
     */
    private String is_wz = "";//是否违章
    /**
     * These five are copied from breakRules in each home payload and handed to the query page as
     * msg1 to msg5, in the order city, cityname, car_no, engine, vin.
     */
    private String car_no = "";//车牌号
    private String engine = "";//引擎
    private String vin = "";//车架号
    private String city = "";//违章所需字段
    private String cityname = "";//违章所需字段
    /**
     * Report block from the last home payload; it starts empty, so HomepageTestReport does nothing
     * until a payload with a non-empty report arrives.
     */
    JsonMap<String,Object> test_map = new JsonMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView reads the injected views; GetData and the city
        // request follow, and the popup with its waiting thread comes last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page4);
        getWindow().setBackgroundDrawable(null);

        pulllayout=(OnlyPullToRefreshLayout) findViewById(R.id.refresh_view);
        pulllayout.setOnRefreshListener(this);
        pulllayout.setFocusable(true);
        pulllayout.setFocusableInTouchMode(true);
        pulllayout.requestFocus();

        initView();
        getData = new GetData();
        // Starts the chain city list, then location, then home payload; the what 3 branch and the
        // location callback each start the next step.
        getDataCityOpenInfo();//获取已开通城市列表

        LayoutInflater factory = LayoutInflater.from(this);//提示框
        final View v = factory.inflate(R.layout.homepage_popupwindow, null);
        pop = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The thread runs this activity's run(), which polls for ll before posting to hand; ll is
        // assigned only after start, so the loop has to tolerate a null ll at first.
        Thread t = new Thread(this);
        t.start();
        ll = (PullableScrollView) findViewById(R.id.scroll_view);
        RelativeLayout btnOK = (RelativeLayout) v.findViewById(R.id.iv_pop_chat);
        // 100 out of 255 leaves the chat button background about 39 percent opaque.
        btnOK.getBackground().setAlpha(100);//0~255透明度值
        btnOK.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent();
                intent.setClass(HomePage4Activity.this, ChatActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Polls every 5 ms until the scroll view exists and has been measured to a nonzero width, then
     * sends one message so hand shows the popup on the main thread, where views may be touched; an
     * interrupt is only logged and the polling goes on.
     */
    @Override
    public void run() {
        boolean b = true;
        while(b){
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(ll!=null && ll.getWidth()!=0){
                hand.sendEmptyMessage(0);
                b = false;
            }
        }
    }

    //初始化操作
    @SuppressWarnings("deprecation")
    private void initView() {
        //获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels drives every size below; at a width of 1080 the banner, repair
        // tile and small tiles come out as worked in the following steps.
        int width = wm.getDefaultDisplay().getWidth();
        //设置广告位置为指定宽高
        RelativeLayout.LayoutParams linearParams11 = (RelativeLayout.LayoutParams) myGallery.getLayoutParams();
        linearParams11.width = width;
        // Keeps the banner at 640:180; at 1080 px wide that is 1080 * 180 / 640 = 303 after
        // integer division.
        linearParams11.height = width * 180 / 640;
        myGallery.setLayoutParams(linearParams11);
        //设置查保养宽高
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_home_repair_select.getLayoutParams();
        linearParams.width = width * 1 / 3;
        // A third of the width with a 375:392 ratio; at 1080 px this gives 360 by 376 (360 * 392 /
        // 375 = 376.32, truncated).
        linearParams.height = linearParams.width * 392 / 375;
        ll_home_repair_select.setLayoutParams(linearParams);
        //设置荐品与查极品宽高
        LinearLayout.LayoutParams linearParams111 = (LinearLayout.LayoutParams) ll_home_breakrules_query.getLayoutParams();
        linearParams111.width = width * 1 / 3;
        // Same third of the width with a 250:261 ratio; at 1080 px this gives 360 by 375 (360 *
        // 261 / 250 = 375.84, truncated).
        linearParams111.height = linearParams111.width * 261 / 250;
        ll_home_breakrules_query.setLayoutParams(linearParams111);
        // One LayoutParams instance is handed to three views, so the query tile, the violation
        // image and the recommend tile share one object and one size.
        iv_break_rules.setLayoutParams(linearParams111);
        ll_home_recommend.setLayoutParams(linearParams111);
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) iv_recommend_project.getLayoutParams();
        linearParams1.width = width * 1 / 3;
        // Height is derived from the repair tile's width rather than this object's own, which
        // comes to the same width / 3; 376 at 1080 px.
        linearParams1.height = linearParams.width * 392 / 375;
        iv_recommend_project.setLayoutParams(linearParams1);
        //设置分类标签
        gv_data.setOnItemClickListener(gr_item_list);

        // Returns false so the gallery still receives and handles the gesture; the analytics event
        // is recorded for every touch event, moves included.
        myGallery.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MobclickAgent.onEvent(HomePage4Activity.this,"HomePageSlidingImage");//首页滑动图片
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDown = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isDown = false;
                }
                return false;
            }
        });

        // Header state from the cached car fields: no car name and no user shows the add-car
        // prompt; no car name but a user fetches the car list with flag2 so the reply redraws the
        // header; a name with no plate asks for the plate; otherwise the plate is shown
        // upper-cased with the logo. onResume repeats the same rules.
        String car_brand = sp.getString("car_brand", "");
        String car_logo = sp.getString("car_image", "");
        String car_name = sp.getString("car_account", "");
        if (car_name.equals("")) {
            if (sp.getString("userid", "").equals("")) {
                tv_homepage_car_title.setText("请添加爱车");
                iv_homepage_car_logo.setImageResource(R.mipmap.icon_no_car);
            }else {
                flag2 = true;
                getDataGetCarInfo();
            }
        } else {
            if (!car_name.equals("") && car_brand.equals("")) {
                tv_homepage_car_title.setText("请添加车牌号");
                iv_homepage_car_logo.setImgUrl(car_logo);
            } else {
                iv_homepage_car_logo.setVisibility(View.VISIBLE);
                tv_homepage_car_title.setText(car_brand.toUpperCase());
                iv_homepage_car_logo.setImgUrl(car_logo);
            }
        }
    }
    //获取开通城市数据
    private void getDataCityOpenInfo() {
        // Each call starts a new thread, which the Looper.prepare inside the runnable depends on;
        // request type 3 routes the reply to the city branch of mHandler.
        new Thread(city_data_runnable).start();
    }
    Runnable city_data_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", "getCityList");
            builder.add("type","1");
            try {
                // prepare() gives this worker thread its own message loop before the post and
                // loop() then keeps the thread processing messages; prepare() throws if the thread
                // already has a Looper, so this runnable must always run on a fresh thread. The
                // last argument, 3, comes back as what.
                Looper.prepare();
                OKHttp.post("http://api.carapp.example/api",
                        builder.build(), HomePagecallBack, 3);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    //获取首页信息数据
    private void getDataIndexDataInfo() {
        new Thread(index_data_runnable).start();
    }
    Runnable index_data_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", "appIndex");
            builder.add("uid",sp.getString("userid",""));
            builder.add("brand_id", sp.getString("brand_id", ""));
            builder.add("series_id", sp.getString("series_id", ""));
            builder.add("style_id", sp.getString("style_id", ""));
            // A longitude whose text is "0.0" is treated as no fix yet and both coordinates are
            // sent empty; for a Double of 0.0, toString gives exactly "0.0".
            if (!getMyApplication().getLng().toString().equals("0.0")){

                builder.add("longitude", getMyApplication().getLng().toString());
                builder.add("latitude", getMyApplication().getLat().toString());

            }else {
                builder.add("longitude", "");
                builder.add("latitude", "");
            }

            try {
                Looper.prepare();
                // The home payload reply comes back as what 1.
                OKHttp.post("http://api.carapp.example/api/v3.3.0",
                        builder.build(), HomePagecallBack, 1);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    //获取爱车数据
    private void getDataGetCarInfo() {
        new Thread(car_data_runnable).start();
    }
    Runnable car_data_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", "getUserCarList");
            builder.add("uid",sp.getString("userid",""));
            try {
                Looper.prepare();
                // The car list reply comes back as what 2; callers set their pending flag before
                // calling getDataGetCarInfo so the reply knows which page to open.
                OKHttp.post("http://api.carapp.example/api",
                        builder.build(), HomePagecallBack, 2);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    // 定位回调
    private LocationApplication.LocateCallBack callBack_loction = new LocationApplication.LocateCallBack() {

        @Override
        public void setText(String mProvince, String mCity, String mDist,
                String mStreet, String mStreetNum, String mDescribe,
                String mCityCode, Double mLat, Double mLng, String mCityPost) {

            // A non-empty city counts as a fix. The first such fix, while mLocationClient is still
            // set, stores the coordinates and stops the client; setting it to null makes any later
            // callback skip this block.
            if (!TextUtils.isEmpty(mCity)) {
                ((MyApplication) getApplicationContext()).setCityCode(mCityCode);

                if (mLocationClient != null) {
                    getMyApplication().setLat(mLat);
                    getMyApplication().setLng(mLng);
                    mLocationClient.stop();
                    mLocationClient=null;
                    // When getIsLocation returns false the header shows the located city only if
                    // it is an open city, and the fixed default otherwise.
                    if (!getMyApplication().getIsLocation()){
                        if (citys.contains(mCity)){
                            tv_address.setText(mCity);
                        }else {
                            tv_address.setText("上海");
                        }

                    }
                }
            }else {
                // No city: the prompt to enable location appears once, and only with a network
                // connection and when the stored location key, which defaults to flagIsLocation,
                // still allows prompts.
                if (Utils1.isNetConnected(HomePage4Activity.this) && flagLocation &&sp.getBoolean("location",flagIsLocation)){
                    selectLocation();
                    flagLocation = false;

                }
            }

            // Runs on every callback, with or without a fix, so the home payload is requested even
            // when location fails; coordinates are only sent once lat/lng have been stored.
            getDataIndexDataInfo();

        }
    };

    /**
     * Packs each raw reply into a Message, with the request type given to OKHttp.post as what and
     * the index as arg1; posting through mHandler moves the handling onto the main thread
     * whichever thread delivers the reply.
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
     * Parses each reply once into data and branches on isOk: on success it dispatches by what; on
     * failure what 3 still starts location, and any other type ends a pending refresh with code 1
     * and shows the server's Msg as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg
                    .obj.toString());
            if (isOk(data)) {
                if (msg.what == 1) {
                    if(isrefresh){
                        pulllayout.refreshFinish(0);
                    }
                    // flag_draw is set by RefreshBreakRules; stopping the frame animation here
                    // ends the spinning icon once fresh violation data is in.
                    if(flag_draw){
                        animationDrawable = (AnimationDrawable)iv_refresh_breakrules.getDrawable();
                        animationDrawable.stop();
                    }
                    //違章信息
                    is_wz = data
                            .getJsonMap("Data").getString("is_wz");
                    if (is_wz.equals("2")){
                        ll_break_rules_noinfo.setVisibility(View.VISIBLE);
                        ll_break_rules_had.setVisibility(View.GONE);
                        tv_breakrules_info.setText("恭喜没有违章");
                        riv_circle.setVisibility(View.GONE);
                    }else if (is_wz.equals("1")){
                        ll_break_rules_noinfo.setVisibility(View.GONE);
                        ll_break_rules_had.setVisibility(View.VISIBLE);
                        tv_breakrules_nohand.setText(data
                                .getJsonMap("Data").getJsonMap("breakRules").getString("no_handel_total"));
                        tv_breakrules_grade.setText(data
                                .getJsonMap("Data").getJsonMap("breakRules").getString("fen_total"));
                        tv_breakrules_fine.setText(data
                                .getJsonMap("Data").getJsonMap("breakRules").getString("money_total"));
                    }else if (is_wz.equals("0")){
                        ll_break_rules_noinfo.setVisibility(View.VISIBLE);
                        ll_break_rules_had.setVisibility(View.GONE);
                        // For "0", the prompt depends on the cached plate and engine: if either is
                        // missing the complete-info text shows with the round badge, and if both
                        // are present the text invites a query and the badge hides.
                        if (sp.getString("car_brand","").equals("") || sp.getString("car_enginee","").equals("")){
                            tv_breakrules_info.setText("违章信息待完善");
                            riv_circle.setVisibility(View.VISIBLE);
                        }else {
                            tv_breakrules_info.setText("点击查询");
                            riv_circle.setVisibility(View.GONE);
                        }

                    }

                    // Stored for homeBreakQuery, which forwards them to the query page.
                    JsonMap<String,Object> data_map = data
                            .getJsonMap("Data").getJsonMap("breakRules");
                    car_no = data_map.getString("car_no");
                    engine = data_map.getString("engine");
                    vin = data_map.getString("vin");
                    city = data_map.getString("city");
                    cityname = data_map.getString("city_name");
                    //分类数据
                    data1= JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(msg
                            .obj.toString(), "Data","itemList");
                    setHomeAdapter(data1);

                    //广告数据
                    data_guanggao= JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(msg
                            .obj.toString(), "Data","bannerList");
                    flushGuangGao(data_guanggao);
                    // This local data1 shadows the field that holds the grid items; it is the
                    // siteList map, used only for the wash link, and leaves the field as set just
                    // above.
                    JsonMap<String,Object> data1= JsonParseHelper.getJsonMap_JsonMap(msg
                            .obj.toString(), "Data").getJsonMap("siteList");
                    wash_url = data1.getString("car_wash_url");
                    JsonMap<String,Object> map_msg= JsonParseHelper.getJsonMap_JsonMap(msg
                            .obj.toString(), "Data");
                    // Any unread system message count above zero shows the badge on the message
                    // icon.
                    int has_msg = map_msg.getInt("new_system_msg_num");
                    if (has_msg >0){
                        iv_has_msg.setVisibility(View.VISIBLE);
                    }else {
                        iv_has_msg.setVisibility(View.GONE);
                    }
                    //检测报告
                    test_map = JsonParseHelper.getJsonMap_JsonMap(msg
                            .obj.toString(), "Data").getJsonMap("reportInfo");
                    test_url = test_map.getString("url");
                    // The report line: a non-empty report whose score is "100" shows the
                    // normal-condition text, any other score shows the exception count; an empty
                    // report shows the not-yet-inspected text.
                    if (test_map.size()>0 && !test_map.equals("") && test_map!=null){
                        if (test_map.size()>0 && test_map.getString("score").equals("100")){
                            tv_testreport_info.setText("恭喜，车况正常，记得要进场检测保养哦！");
                        }else {
                            // The count is wrapped in a font tag and rendered by Html.fromHtml;
                            // with exceptionNum "3" only the 3 is drawn in the given colour.
                            String s = "警惕！已发现<font color='#ec611e'>"+test_map.getString("exceptionNum")+"</font>" + "个异常项，请定期保养您的爱车！";
                            tv_testreport_info.setText(Html.fromHtml(s));
                        }
                    }else {
                        tv_testreport_info.setText("爱车尚未检测，至嗨修门店可免费接受32项检测。");
                    }

                    //評論數據
                    JsonMap<String,Object> map_comment= JsonParseHelper.getJsonMap_JsonMap(msg
                            .obj.toString(), "Data").getJsonMap("commentList");
                    data_comment = map_comment.getList_JsonMap("commentList");
                    // With comments, the list and the see-all row show and the empty label hides;
                    // with none the reverse happens and the old adapter is left in place.
                    if (data_comment.size()>0){
                        ll_see_all_comment.setVisibility(View.VISIBLE);
                        tv_no_comment.setVisibility(View.GONE);
                        lv_shop_info_comment.setVisibility(View.VISIBLE);
                        setFoundRecommmendAdapter(data_comment);

                    }else {
                        ll_see_all_comment.setVisibility(View.GONE);
                        tv_no_comment.setVisibility(View.VISIBLE);
                        lv_shop_info_comment.setVisibility(View.GONE);
                    }
                    //推荐项目
                    String recommend_icon = data
                             .getJsonMap("Data").getJsonMap("siteList").getJsonMap("jptj").getString("icon");
                    iv_recommend_project.setImgUrl(recommend_icon);

                    String recommend_name = data
                            .getJsonMap("Data").getJsonMap("siteList").getJsonMap("jptj").getString("name");
                    tv_recommend_name.setText(recommend_name);
                    recommend_url = data
                            .getJsonMap("Data").getJsonMap("siteList").getJsonMap("jptj").getString("url");
                    carprice_url = data
                            .getJsonMap("Data").getJsonMap("siteList").getString("clgj");
                     target_url = data
                            .getJsonMap("Data").getJsonMap("siteList").getString("hrw_url");
                }else if(msg.what == 2){
                    if(isrefresh){
                        pulllayout.refreshFinish(0);
                    }
                    //车辆信息
                    data_car = JsonParseHelper.getJsonMap_List_JsonMap(msg
                            .obj.toString(), "Data");
                    // Only the first car in the list is used; its fields overwrite the cached car
                    // keys, the plate under car_brand, so later clicks find complete ids.
                    if (data_car.size()>0){
                        JsonMap<String,Object> car_list = data_car.get(0);
                        String brand_id = car_list.getString("brand_id");
                        String series_id = car_list.getString("series_id");
                        String style_id = car_list.getString("style_id");
                        String title = car_list.getString("title");
                        String brand = car_list.getString("car_no");
                        String image_url = car_list.getString("logo");
                        String time = car_list.getString("license_time");
                        String km = car_list.getString("km");
                        String carid = car_list.getString("id");
                        sp.edit().putString("car_image", image_url).commit();
                        sp.edit().putString("brand_id", brand_id).commit();
                        sp.edit().putString("series_id", series_id).commit();
                        sp.edit().putString("style_id", style_id).commit();
                        sp.edit().putString("car_account",title).commit();
                        sp.edit().putString("car_brand",brand).commit();
                        sp.edit().putString("car_time",time).commit();
                        sp.edit().putString("car_km",km).commit();
                        sp.edit().putString("car_id",carid).commit();
                        // flagLogin, set after a login result or a refresh that lacked car ids,
                        // makes this reply trigger a home reload.
                        if (flagLogin){
                            getDataIndexDataInfo();
                        }
                        if (flag2){
                            if (image_url.equals("") || brand.equals("")){
                                tv_homepage_car_title.setText("请添加爱车");
                                iv_homepage_car_logo.setImageResource(R.mipmap.icon_no_car);
                            }else {
                                iv_homepage_car_logo.setVisibility(View.VISIBLE);
                                tv_homepage_car_title.setText(brand);
                                iv_homepage_car_logo.setImgUrl(image_url);
                            }
                        }
                        // Checked before the chain below and independent of it; sends mark, 1 or 2
                        // from the repair dialog, as msg1 to the order page.
                        if (flagRepair){
                            Intent order = new Intent();
                            order.setClass(HomePage4Activity.this,HomePageCreateOrder1Activity.class);
                            order.putExtra("msg1",mark+"" );
                            order.putExtra("TAG","createOrder1");
                            startActivity(order);
                            flagRepair = false;
                        }
                        // Only the first true flag among car, test, break and order opens a page;
                        // with flagBreak and flagorder both true, only the violation page opens.
                        if (flagCar){
                            Intent basic_info = new Intent();
                            basic_info.setClass(HomePage4Activity.this, UserCarINfomationActivity.class);
                            basic_info.putExtra("msg1", "HomePageMyCarInfo");
                            basic_info.putExtra("msg2", "");
                            startActivityForResult(basic_info, 0);
                        }else if (flagTest){
                            Intent test_report = new Intent();
                            test_report.setClass(HomePage4Activity.this, UserCarINfomationActivity.class);
                            test_report.putExtra("msg1", "HomePageTestReport");
                            test_report.putExtra("msg2", "");
                            startActivityForResult(test_report, 0);
                        }else if (flagBreak){
                            Intent break_rules = new Intent();
                            break_rules.setClass(HomePage4Activity.this, UserCarINfomationActivity.class);
                            break_rules.putExtra("msg1", "HomePageBreakRules");
                            break_rules.putExtra("msg2", "");
                            startActivityForResult(break_rules, 0);
                        }else if (flagorder){
                            Intent order = new Intent();
                            order.setClass(HomePage4Activity.this,HomePageCreateOrder1Activity.class);
                            // Reads the field data1 at the grid position saved by the click
                            // listener to get the item id.
                            order.putExtra("msg1",data1.get(select_postion).getString("item_id"));
                            order.putExtra("TAG","createOrder1");
                            startActivity(order);
                        }

                    }else {
                        if (flag2){
                            tv_homepage_car_title.setText("请添加爱车");
                            iv_homepage_car_logo.setImageResource(R.mipmap.icon_no_car);
                        }
                        if (flagRepair){
                            Intent repair = new Intent();
                            repair.setClass(HomePage4Activity.this, UserCenterAddCarMainActivity.class);
                            repair.putExtra("TAG", "createOrder");
                            repair.putExtra("msg1", mark+"");
                            startActivity(repair);
                            flagRepair = false;
                        }
                        if (flagCar){
                            Intent MyCar = new Intent();
                            MyCar.setClass(HomePage4Activity.this, UserCenterAddCarMainActivity.class);
                            MyCar.putExtra("TAG", "MyCarInfo");
                            startActivity(MyCar);
                        }else if (flagTest){
                            Intent testRepport = new Intent();
                            testRepport.setClass(HomePage4Activity.this, UserCenterAddCarMainActivity.class);
                            testRepport.putExtra("TAG", "HomeTestReport");
                            startActivity(testRepport);
                        }else if (flagBreak){
                            Intent breakRules = new Intent();
                            breakRules.setClass(HomePage4Activity.this, UserCenterAddCarMainActivity.class);
                            breakRules.putExtra("TAG", "HomeBreakRules");
                            startActivity(breakRules);
                        }else if (flagorder){
                            Intent breakRules = new Intent();
                            breakRules.setClass(HomePage4Activity.this, UserCenterAddCarMainActivity.class);
                            breakRules.putExtra("TAG", "createOrder");
                            breakRules.putExtra("msg1", data1.get(select_postion).getString("item_id"));
                            startActivity(breakRules);
                        }
                    }
                }else if(msg.what == 3){
                    // The city reply starts the location lookup, whose callback requests the home
                    // payload.
                    mLocationClient = new LocationClient(getApplicationContext());
                    LocationApplication.getInstance(HomePage4Activity.this).loadAddre(
                            callBack_loction, mLocationClient);
                    cityopen_data = JsonParseHelper.getJsonMap_List_JsonMap(msg
                            .obj.toString(), "Data");

                    // Collects the open city names for the membership test in the location
                    // callback.
                    for (int i = 0; i < cityopen_data.size(); i++) {

                        String cityname = cityopen_data.get(i).getString("name");

                        citys.add(cityname);

                    }
                }

            }else {
                // A failed city request still starts location, so the home payload is still
                // requested; citys stays empty, so a located city that gets shown falls back to
                // the default.
                if(msg.what == 3){
                    mLocationClient = new LocationClient(getApplicationContext());
                    LocationApplication.getInstance(HomePage4Activity.this).loadAddre(
                            callBack_loction, mLocationClient);
                }else {
                    if(isrefresh){
                        // Ends a pending pull with failure code 1.
                        pulllayout.refreshFinish(1);
                    }
                    String  errmessage = data.getString("Msg");
                    MyApplication.getInstance().showCenterToast(errmessage);
                }


            }
        }};

    //设置分类适配器
    private void setHomeAdapter(List<JsonMap<String, Object>> data) {

        // Binds item_name to tv_item_name in item_homepage_gridview; a fresh adapter is built for
        // each payload.
        classifyAdapter = new HomePageClassifyAdapter(this, data,
                R.layout.item_homepage_gridview, new String[] { "item_name",
                 }
                , new int[] { R.id.tv_item_name, } ,0
        );
        gv_data.setAdapter(classifyAdapter);

    }

    //设置广告数据
    private void flushGuangGao(List<JsonMap<String, Object>> data) {
        data_guanggao = data;
        // With no banners nothing is rebound, so any earlier adapter, indicator and listeners stay
        // as they were.
        if(data.size()!=0){
            advertisingAdapter = new IndexAdvertisingAdapter(this,
                    data, R.layout.item_guanggao_gallery,
                    new String[]{}, new int[]{}, R.mipmap.icon_gallery);
            myGallery.setAdapter(advertisingAdapter);
            // Starts at a multiple of the banner count near the middle of the int range so
            // position % size gives index 0; with 4 banners, 1073741823 % 4 = 3 and the start is
            // 1073741820.
            int middle = Integer.MAX_VALUE / 2;
            int remainder = middle % data.size();
            int defSelect = middle - remainder;
            myGallery.setSelection(defSelect);
            fulshGuangGaoZhiShiQi(defSelect);
            // 设置轮转时的监听事件
            myGallery
                    .setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            fulshGuangGaoZhiShiQi(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            fulshGuangGaoZhiShiQi(0);
                        }
                    });
            myGallery.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions are reduced by the banner count, the same modulo the indicator
                    // uses. Type 1 opens the banner link in the web view with the share fields as
                    // msg2 to msg5, going to login first when there is no user; type 10 opens wash
                    // shop selection; any other type does nothing.
                    int i = position % data_guanggao.size();
                    int type = data_guanggao.get(i).getInt("type");
                    switch (type) {
                        case 1:
                            if (sp.getString("userid", "").equals("")) {
                                Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
                                startActivityForResult(intent, 0);
                            }else {
                                String link_url = data_guanggao.get(i).getString("url");
                                Intent intent = new Intent();
                                intent.setClass(HomePage4Activity.this, H5WebViewActivity.class);
                                intent.putExtra("msg1",link_url);
                                intent.putExtra("TAG","IndexBannerHomePage");
                                String is_share = data_guanggao.get(i).getString("is_share");
                                String title = data_guanggao.get(i).getString("share_title");
                                String share_url = data_guanggao.get(i).getString("share_url");
                                String share_content = data_guanggao.get(i).getString("share_content");
                                intent.putExtra("msg2",is_share);
                                intent.putExtra("msg3",title);
                                intent.putExtra("msg4",share_url);
                                intent.putExtra("msg5",share_content);
                                startActivity(intent);
                            }
                            break;

                        case 10:
                            Intent wash_car = new Intent();
                            wash_car.setClass(HomePage4Activity.this, WashCarSelectShopActivity.class);
                            startActivity(wash_car);
                            break;
                    }
                }
            });

        }

    }

    //广告标签
    private void fulshGuangGaoZhiShiQi(int selectPposition) {

        // Rebuilds the dot row from scratch on every selection change: one weighted ImageView per
        // banner, the selected one drawn with icon_circle_homepage_no and the rest with
        // icon_circle_homepage_yes.
        ll_guanggao.removeAllViews();
        if (data_guanggao.size() > 0) {
            // With 4 banners and position 1073741822, i is 2, so the third dot is the selected
            // one.
            int i = selectPposition%data_guanggao.size();

            LinearLayout.LayoutParams lp = null;
            lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(8, 0, 8, 0);
            lp.weight = 1;
            for (int i1 = 0; i1 < data_guanggao.size(); i1++) {
                ImageView iv = new ImageView(this, null,
                        R.style.defaultImgBG);
                if (i1 == i) {
                    iv.setImageResource(R.mipmap.icon_circle_homepage_no);
                } else {
                    iv.setImageResource(R.mipmap.icon_circle_homepage_yes);

                }
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

                ll_guanggao.addView(iv, lp);

            }

        }

    }

    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; 10 dp at density 3.0 is 30.5,
        // giving 30, and at density 1.5 it is 15.5, giving 15.
        return (int) (dp * scale + 0.5f);
    }

    //主界面分类标签点击事件
    public OnItemClickListener gr_item_list = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Handles type "1" maintenance, "2" web page, "3" wash, "ALL" and "WZ"; the checks are
            // separate ifs, but the values differ, so at most one of them runs for an item.
            select_postion = position;
            String brand_id = sp.getString("brand_id", "");
            String series_id = sp.getString("series_id", "");
            String style_id = sp.getString("style_id", "");
            String item_name = data1.get(position).getString("item_name");
            if (data1.get(position).getString("type").equals("1")) {//保养
                // Known item names map to analytics event ids; any other name records nothing.
                if (item_name.equals("小保养")){
                    MobclickAgent.onEvent(HomePage4Activity.this,"HomePageSmallMaintenance");
                }else if (item_name.equals("大保养")){
                    MobclickAgent.onEvent(HomePage4Activity.this,"HomePageBigMaintenance");
                }else if (item_name.equals("更换电瓶")){
                    MobclickAgent.onEvent(HomePage4Activity.this,"HomePageBattery");
                }else if (item_name.equals("更换刹车片")){
                    MobclickAgent.onEvent(HomePage4Activity.this,"HomePageBrakePads");
                }else if (item_name.equals("行车记录仪")){
                    MobclickAgent.onEvent(HomePage4Activity.this,"HomePageDataRecorder");
                }
                flag1 = false;
                // Missing car ids: a guest goes to add a car with the item id, while a logged-in
                // user refetches the car list with flagorder so the reply decides; with all ids
                // present the order page opens at once.
                if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                    if (sp.getString("userid", "").equals("")) {
                        Intent order = new Intent();
                        order.setClass(HomePage4Activity.this,UserCenterAddCarMainActivity.class);
                        order.putExtra("msg1",data1.get(position).getString("item_id"));
                        order.putExtra("TAG","createOrder");
                        startActivity(order);
                    }else {
                        flagorder = true;
                        getDataGetCarInfo();
                    }
                } else {
                    Intent order = new Intent();
                    order.setClass(HomePage4Activity.this,HomePageCreateOrder1Activity.class);
                    order.putExtra("msg1",data1.get(position).getString("item_id"));
                    order.putExtra("TAG","createOrder1");
                    startActivity(order);
                }
            }
            if (data1.get(position).getString("type").equals("2")) {//H5
                if (sp.getString("userid", "").equals("")) {
                    Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }else {
                    Intent h5 = new Intent();
                    h5.setClass(HomePage4Activity.this, H5WebViewActivity.class);
                    h5.putExtra("TAG", "HomePgaeh5");
                    // The user id is joined with an ampersand, so a url "page?a=1" becomes
                    // "page?a=1&uid=42" for user 42.
                    h5.putExtra("msg1",data1.get(position).getString("url") + "&uid=" + sp.getString("userid", ""));
                    h5.putExtra("msg2",data1.get(position).getString("item_name"));
                    startActivity(h5);
                }
            }
            if (data1.get(position).getString("type").equals("3")) {//洗车
                MobclickAgent.onEvent(HomePage4Activity.this,"HomePageWashCarH5");
                if (sp.getString("userid", "").equals("")) {
                    Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }else {
                    Intent hicar_wash = new Intent();
                    hicar_wash.setClass(HomePage4Activity.this, H5WebViewActivity.class);
                    hicar_wash.putExtra("TAG", "HomePgaeh5");
                    hicar_wash.putExtra("msg1",data1.get(position).getString("url") + "&uid=" + sp.getString("userid", ""));
                    startActivity(hicar_wash);
                }

            }
            if (data1.get(position).getString("type").equals("ALL")) {//全部服务
                Intent all_service = new Intent();
                all_service.setClass(HomePage4Activity.this, HomePageAllServiceActivity.class);
                startActivity(all_service);
            }
            if (data1.get(position).getString("type").equals("WZ")) {//违章
                // Login here uses request code 2, so a successful return refetches the car list or
                // the home data; the logins with code 0 only reload the home payload.
                if (sp.getString("userid", "").equals("")) {
                    Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                        flagBreak = true;
                        getDataGetCarInfo();
                    }else {
                        //进入爱车信息界面
                        Intent break_rules = new Intent();
                        break_rules.setClass(HomePage4Activity.this, UserCarINfomationActivity.class);
                        break_rules.putExtra("msg1", "HomePageBreakRules");
                        break_rules.putExtra("msg2", "");
                        startActivityForResult(break_rules, 0);
                    }
                }
            }
        }
    };

    /**
     * Guests go to login; logged-in users open the system message page.
     */
    public void callUs(View v){
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 0);
        }else {
            Intent Msg = new Intent();
            Msg.setClass(this, UserSystemMsgActivity.class);
            startActivity(Msg);

        }

    }
    //設置評論數據
    private void setFoundRecommmendAdapter(List<JsonMap<String, Object>> data1) {
        // Each payload builds a new adapter over its comment list, with commentcallback for taps.
        commentAdapter = new HomePageCommentAdapter(HomePage4Activity.this,data1,commentcallback);
        lv_shop_info_comment.setAdapter(commentAdapter);
    }
    //评论的回调
    HomePageCommentAdapter.ServiceAction commentcallback = new HomePageCommentAdapter.ServiceAction() {

        @Override
        public void itemClick(int postion) {
            // postion indexes data_comment, the list the adapter was built from, and imgList is
            // handed on as a string.
            Intent gallery = new Intent();
            gallery.setClass(HomePage4Activity.this,FoundOrderPictureShowActivity.class);
            gallery.putExtra("msg1",data_comment.get(postion).getString("imgList"));
            startActivity(gallery);

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the four pending flags on every return means a page opened through one of them
        // is not reopened by the next car reply.
        flagCar = false;
        flagorder = false;
        flagBreak = false;
        flagTest = false;

        // Same header rules as in initView, applied again so edits made on other pages show up on
        // return.
        String car_brand = sp.getString("car_brand", "");
        String car_logo = sp.getString("car_image", "");
        String car_name = sp.getString("car_account", "");
        if (car_name.equals("")) {
            if (sp.getString("userid", "").equals("")) {
                tv_homepage_car_title.setText("请添加爱车");
                iv_homepage_car_logo.setImageResource(R.mipmap.icon_no_car);
            }else {
                flag2 = true;
                getDataGetCarInfo();
            }
        } else {
            if (!car_name.equals("") && car_brand.equals("")) {
                tv_homepage_car_title.setText("请添加车牌号");
                iv_homepage_car_logo.setImgUrl(car_logo);
            } else {
                iv_homepage_car_logo.setVisibility(View.VISIBLE);
                tv_homepage_car_title.setText(car_brand.toUpperCase());
                iv_homepage_car_logo.setImgUrl(car_logo);
            }
        }
        LayoutInflater factory = LayoutInflater.from(this);//提示框
        // Recreates the popup only when it is not showing, for example after onPause dismissed it;
        // a fresh waiting thread shows it once the scroll view has a width.
        if (!pop.isShowing()) {
            final View v = factory.inflate(R.layout.homepage_popupwindow, null);
            pop = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Thread t = new Thread(this);
            t.start();
            ll = (PullableScrollView) findViewById(R.id.scroll_view);
            RelativeLayout btnOK = (RelativeLayout) v.findViewById(R.id.iv_pop_chat);
            btnOK.getBackground().setAlpha(100);//0~255透明度值
            btnOK.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    intent.setClass(HomePage4Activity.this, ChatActivity.class);
                    startActivity(intent);

                }
            });
            new Handler(){

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    pop.showAtLocation(ll, Gravity.BOTTOM | Gravity.RIGHT, 25, 150);
                }


            };
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the popup on pause unless HomepageRepair cleared flagrepair, then restores the
        // default for the next pause.
        if(flagrepair){
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }else{
            if(!pop.isShowing()){
                pop.isShowing();
            }
        }
        flagrepair =true;

    }
    private WihteRoundCornersDialog.DialogCallBack callBackdialog = new WihteRoundCornersDialog.DialogCallBack() {
        @Override
        public void bttonclick(int index, int what) {

        }

        // Button 1 opens the shop page; button 2 opens the system location settings with request
        // code 5 and sets flagsetting so the next pull restarts location; both dismiss the dialog.
        // The two-argument variant does nothing.
        @Override
        public void bttonclick(int index) {
            switch (index) {

                case 1://cancel按钮点击回调方法
                    Intent hicar_shop = new Intent();
                    hicar_shop.setClass(HomePage4Activity.this, HomePageShopActivity.class);
                    hicar_shop.putExtra("TAG", "HomePgae");
                    startActivity(hicar_shop);
                    builder.dismiss();
                    break;
                case 2://confirm按钮点击回调方法
                    flagsetting = true;
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 5);
                    builder.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Package picked in the repair dialog, 2 from tv_big_repair and 1 from tv_small_repair; the
     * what 2 branch reads it when flagRepair fires.
     */
    private int mark;
    private void selectRepair() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        // An AlertDialog installs its own content when first shown, so the custom view is set
        // after show().
        dialog.show();
        LayoutInflater li=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_homepage_select_repair, null);
        dialog.setContentView(v);
        dialog.setView(v,0,10,0,10);
        Window window = dialog.getWindow();
        window.setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        RelativeLayout rl_exit_dialog=(RelativeLayout)window.findViewById(R.id.rl_exit_repair);
        TextView tv_big_repair=(TextView) window.findViewById(R.id.tv_big_repair);
        TextView tv_small_repair=(TextView) window.findViewById(R.id.tv_small_repair);
        rl_exit_dialog.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_big_repair.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HomePage4Activity.this,"HomePageBigMaintenance");
                // mark is set before anything else so the what 2 branch can read it. The rule
                // matches the grid: a guest without car ids goes to add a car, a logged-in user
                // without ids refetches with flagRepair, and complete ids open the order page.
                mark = 2;
                String brand_id = sp.getString("brand_id", "");
                String series_id = sp.getString("series_id", "");
                String style_id = sp.getString("style_id", "");
                if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                    if (sp.getString("userid", "").equals("")) {
                        Intent order = new Intent();
                        order.setClass(HomePage4Activity.this,UserCenterAddCarMainActivity.class);
                        order.putExtra("msg1","2");
                        order.putExtra("TAG","createOrder");
                        startActivity(order);
                        dialog.dismiss();
                    }else {
                        flagRepair = true;
                        getDataGetCarInfo();
                        dialog.dismiss();
                    }
                } else {
                    Intent order = new Intent();
                    order.setClass(HomePage4Activity.this,HomePageCreateOrder1Activity.class);
                    order.putExtra("msg1","2");
                    order.putExtra("TAG","createOrder1");
                    startActivity(order);
                    dialog.dismiss();
                }
            }
        });
        tv_small_repair.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HomePage4Activity.this,"HomePageSmallMaintenance");
                // Same flow as the big package button, with mark and msg1 set to 1.
                mark = 1;
                String brand_id = sp.getString("brand_id", "");
                String series_id = sp.getString("series_id", "");
                String style_id = sp.getString("style_id", "");
                if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                    if (sp.getString("userid", "").equals("")) {
                        Intent order = new Intent();
                        order.setClass(HomePage4Activity.this,UserCenterAddCarMainActivity.class);
                        order.putExtra("msg1","1");
                        order.putExtra("TAG","createOrder");
                        startActivity(order);
                        dialog.dismiss();
                    }else {
                        flagRepair = true;
                        getDataGetCarInfo();
                        dialog.dismiss();
                    }

                } else {
                    Intent order = new Intent();
                    order.setClass(HomePage4Activity.this,HomePageCreateOrder1Activity.class);
                    order.putExtra("msg1","1");
                    order.putExtra("TAG","createOrder1");
                    startActivity(order);
                    dialog.dismiss();
                }
            }
        });
    }
    public void openLocationService(){
        // Builds the two-button dialog whose taps go to callBackdialog, with title, message and
        // button texts from string resources.
        builder = new WihteRoundCornersDialog(HomePage4Activity.this, R.style.MyDialogStyle, 2, callBackdialog);
        builder.setTitletext(getResources().getString(R.string.warm_prompt));
        builder.setMessagetext(getResources().getString(R.string.prompt_location_info));
        builder.setButtonText(getResources().getString(R.string.dialog_refuse), getResources().getString(R.string.dialog_confrim));
        builder.show();
    }
    public void selectLocation() {
        // Three choices: do-not-remind stores false under the location key so the callback stops
        // prompting, refuse opens the shop page, and confirm opens the system location settings
        // with request code 5 and sets flagsetting.
        final AlertDialog dialog = new AlertDialog.Builder(HomePage4Activity.this)
                .create();
        dialog.show();
        LayoutInflater li=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_location_open_setting, null);
        dialog.setContentView(v);
        dialog.setView(v,0,30,0,30);
        Window window = dialog.getWindow();
        window.setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        TextView tv_no_warm=(TextView)window.findViewById(R.id.tv_no_warm);
        TextView tv_refuse=(TextView)window.findViewById(R.id.tv_refuse);
        TextView tv_confirm=(TextView) window.findViewById(R.id.tv_confirm);
        tv_no_warm.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flagIsLocation = false;
                sp.edit().putBoolean("location", flagIsLocation).commit();
                dialog.dismiss();
            }
        });
        tv_refuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hicar_shop = new Intent();
                hicar_shop.setClass(HomePage4Activity.this, HomePageShopActivity.class);
                hicar_shop.putExtra("TAG", "HomePgae");
                startActivity(hicar_shop);
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flagsetting = true;
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 5);
                dialog.dismiss();

            }
        });
    }
    //查保养点击事件
    public void HomepageRepair(View v) {
        // Clearing flagrepair keeps the chat popup up across the next pause.
        flagrepair = false;
        selectRepair();
    }

    //保养方案点击事件
    public void HomepageRepairSelect(View v){
        MobclickAgent.onEvent(HomePage4Activity.this,"HomePageRepairPlan");
        String brand_id = sp.getString("brand_id", "");
        String series_id = sp.getString("series_id", "");
        String style_id = sp.getString("style_id", "");
        Intent repair_plan = new Intent();
        // No login check here: missing car ids go to the add-car page, otherwise the repair plan
        // page opens.
        if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
            repair_plan.setClass(HomePage4Activity.this,UserCenterAddCarMainActivity.class);
            repair_plan.putExtra("TAG","HomePageRepairPlan");
        }else {
            repair_plan.setClass(HomePage4Activity.this,HomePageRepairPlanActivity.class);
            repair_plan.putExtra("TAG","HomePageRepairPlan1");
        }
        startActivity(repair_plan);
    }

    //违章查询
    public void homeBreakQuery(View v){
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
            startActivityForResult(intent, 2);
        } else {
            String brand_id = sp.getString("brand_id", "");
            String series_id = sp.getString("series_id", "");
            String style_id = sp.getString("style_id", "");

            if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                flagBreak = true;
                getDataGetCarInfo();
            }else {
                // Only "1" or "2" opens the query page with the cached car fields and the car
                // title; "0", or the empty value before any payload, opens the car info page.
                if (is_wz.equals("1") || is_wz.equals("2")) {
                    Intent carType1 = new Intent();
                    carType1.setClass(HomePage4Activity.this, WZSelectInfoActivity.class);
                    carType1.putExtra("msg1", city);
                    carType1.putExtra("msg2", cityname);
                    carType1.putExtra("msg3", car_no);
                    carType1.putExtra("msg4", engine);
                    carType1.putExtra("msg5", vin);
                    carType1.putExtra("msg6", sp.getString("car_account", ""));
                    startActivity(carType1);
                }else {
                    Intent break_rules = new Intent();
                    break_rules.setClass(HomePage4Activity.this, UserCarINfomationActivity.class);
                    break_rules.putExtra("msg1", "HomePageBreakRules");
                    break_rules.putExtra("msg2", "");
                    startActivityForResult(break_rules, 0);
                }
            }
        }
    }

    //我的爱车
    public void HomepageMyCar(View v){
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
            startActivityForResult(intent, 2);
        } else {
            // flagCar is set before the id check so that, when ids are missing, the car list reply
            // opens either the car info page or the add-car page.
            flagCar = true;
            String brand_id = sp.getString("brand_id", "");
            String series_id = sp.getString("series_id", "");
            String style_id = sp.getString("style_id", "");

            if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                getDataGetCarInfo();
            }else {
                Intent basic_info = new Intent();
                basic_info.setClass(HomePage4Activity.this, UserCarINfomationActivity.class);
                basic_info.putExtra("msg1", "HomePageMyCarInfo");
                basic_info.putExtra("msg2", "");
                startActivityForResult(basic_info, 0);
            }
        }
    }
    //查极品
    public void homeHiTarget(View v){
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
            startActivityForResult(intent, 2);
        }else {
            Intent test_info = new Intent();
            test_info.setClass(HomePage4Activity.this, H5WebViewActivity.class);
            test_info.putExtra("TAG", "");
            test_info.putExtra("msg1",target_url);
            startActivity(test_info);
        }
    }
    //检测报告
    public void HomepageTestReport(View v){
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
            startActivityForResult(intent, 2);
        }else {
            // An empty report, the state before any payload, makes this tap do nothing.
            if (test_map.size()>0){
                Intent test_info = new Intent();
                test_info.setClass(HomePage4Activity.this, H5WebViewActivity.class);
                test_info.putExtra("TAG", "");
                test_info.putExtra("msg1",test_url);
                startActivity(test_info);
            }
        }
    }
    //车价页面
    public void HomepageCarPrice(View v){
        // Opens the car price link without a login check, tagged HomePagenoUid.
        Intent h5 = new Intent();
        h5.setClass(HomePage4Activity.this, H5WebViewActivity.class);
        h5.putExtra("TAG", "HomePagenoUid");
        h5.putExtra("msg1",carprice_url);
        startActivity(h5);
    }
    //拨打客服电话
    public void HomepageSuranceSelect(View v){
        String phone = "4001234567";
        // ACTION_DIAL only fills the number into the dialer and places no call; NEW_TASK starts it
        // as a separate task.
        Intent call = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(call);
    }
    //洗车
    public void HomepageWash(View v){
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
        }else {
            Intent intent = new Intent();
            intent.setClass(HomePage4Activity.this, WashCarSelectShopActivity.class);
            startActivity(intent);
        }
    }
    public void HomepageAnswer(View v){
        Intent carAnswer = new Intent();
        carAnswer.setClass(HomePage4Activity.this, HomeCarActivity.class);
        startActivity(carAnswer);
    }
    public void seeComment(View v){
        Intent intent = new Intent();
        intent.setClass(HomePage4Activity.this, FoundMyOrderActivity.class);
        intent.putExtra("msg1", "");
        intent.putExtra("TAG", "HiCarShopInfo");
        startActivity(intent);

    }
    //更改城市
    public void changeCity(View v){
        // Only shows a toast; the city is not changed.
        MyApplication.getInstance().showCenterToast("目前只支持上海市");
    }
    //爱车推荐
    public void HomePageRecommend(View v){
        // Guests go to login with request code 0; others open the recommended link from the last
        // payload.
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePage4Activity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
        }else {
            Intent h5 = new Intent();
            h5.setClass(HomePage4Activity.this, H5WebViewActivity.class);
            h5.putExtra("TAG", "HomePgaeh5");
            h5.putExtra("msg1",recommend_url);
            startActivity(h5);
        }
    }
    //判断刷新
    private boolean flag_draw = false;
    public void RefreshBreakRules(View v){
        // Swaps in the frame animation and starts it, then reloads the home payload; the what 1
        // branch stops it because flag_draw stays set.
        flag_draw = true;
        iv_refresh_breakrules.setImageResource(R.drawable.break_rules_anim);
        animationDrawable = (AnimationDrawable) iv_refresh_breakrules.getDrawable();
        animationDrawable.start();
        getDataIndexDataInfo();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK. A login with request code 2 refetches the car list with
        // flagLogin when car ids are missing, else reloads the home data; any other request code,
        // settings code 5 included, just reloads the home data.
        if (resultCode == Activity.RESULT_OK ) {
            if (requestCode == 2){
                String brand_id = sp.getString("brand_id", "");
                String series_id = sp.getString("series_id", "");
                String style_id = sp.getString("style_id", "");
                if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                    flagLogin = true;
                    getDataGetCarInfo();
                }else {
                    getDataIndexDataInfo();
                }
            }else {
                getDataIndexDataInfo();
            }
        }
    }

    @Override
    public void onRefresh(OnlyPullToRefreshLayout pullToRefreshLayout) {
        // Marks that a pull is active so mHandler finishes it; after a trip to the location
        // settings the lookup is started again and flagsetting cleared.
        isrefresh = true;
        if(flagsetting){
            mLocationClient = new LocationClient(getApplicationContext());
            LocationApplication.getInstance(HomePage4Activity.this).loadAddre(
                    callBack_loction, mLocationClient);
            flagsetting = false;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Waits one second on a background thread before choosing the request; this
                    // thread only starts further request threads and touches no view.
                    Thread.sleep(1000);

                    if (!sp.getString("userid", "").equals("")) {
                        String brand_id = sp.getString("brand_id", "");
                        String series_id = sp.getString("series_id", "");
                        String style_id = sp.getString("style_id", "");
                        if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                            flagLogin = true;
                            getDataGetCarInfo();
                        } else {
                            getDataIndexDataInfo();
                        }

                    }else{
                        getDataIndexDataInfo();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        }).start();

    }

}
