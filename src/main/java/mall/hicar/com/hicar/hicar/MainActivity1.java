/*
 * Hosts the app's four-tab bottom navigation. onCreate starts JPush, registers a receiver for push
 * broadcasts and sets the push notification style, then builds each tab. composeLayout both
 * creates a tab's indicator and appends it to layoutList. onTabChanged relies on list index i
 * matching tab id "tab_(i+1)", so indicators must be composed in the same order the tabs are
 * added. Choosing the order tab with no stored user id sends the user to login and finishes this
 * activity, while onNewIntent switches tabs according to the "TAG" extra.
 */
package mall.hicar.com.hicar.hicar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.HomeMine3Activity;
import mall.hicar.com.hicar.activity.HomePage4Activity;
import mall.hicar.com.hicar.activity.HomePageShopActivity;
import mall.hicar.com.hicar.activity.LoginNewActivity;
import mall.hicar.com.hicar.fragment.UserCenterMyOrderListActivity;
import mall.hicar.com.hicar.utils.JpushUtil;

public class MainActivity1 extends TabActivity implements TabHost.OnTabChangeListener {
    private final String TAG = getClass().getSimpleName();

    // for push
    public static final String MESSAGE_RECEIVED_ACTION = "mall.hicar.com.hicar.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private TabHost tabHost;
    /**
     * Static, so other classes can see whether this activity is between onResume and onPause.
     */
    public static boolean isForeground = false;
    SharedPreferences sp;
    /**
     * Holds one indicator per tab in creation order; onTabChanged recolours entries by position.
     */
    private List<LinearLayout> layoutList = new ArrayList<LinearLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        init();
        registerMessageReceiver();
        setStyleBasic();
        // Each creation of this activity sets the "second" flag to true in the shared user-info
        // preferences.
        sp = getSharedPreferences(MyApplication.SP_SaveUserInfo, MODE_APPEND);
        sp.edit().putBoolean(MyApplication.SP_SaveUserInfo_Second, true).commit();
        Log.i(TAG, "sp1=" + sp.getBoolean(MyApplication.SP_SaveUserInfo_Second, false));
        tabHost = this.getTabHost();
        tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        // Tab ids follow the "tab_N" pattern that onTabChanged rebuilds from list indexes, so
        // renaming them breaks the highlight and the login check.
        TabHost.TabSpec tab1 = tabHost.newTabSpec("tab_1");
        tab1.setIndicator(composeLayout(getString(R.string.main_tab1),
                R.drawable.main_tab1));
        tab1.setContent(new Intent(this, HomePage4Activity.class));
        tabHost.addTab(tab1);
        TabHost.TabSpec tab2 = tabHost.newTabSpec("tab_2");
        tab2.setIndicator(composeLayout(getString(R.string.main_tab2new),
                R.drawable.mian_tab2new));
        tab2.setContent(new Intent(this, HomePageShopActivity.class));
        tabHost.addTab(tab2);
        TabHost.TabSpec tab3 = tabHost.newTabSpec("tab_3");
        tab3.setIndicator(composeLayout(getString(R.string.home_order),
                R.drawable.main_tab2));
        // The order list opens with an empty TAG and msg1 "all_order".
        tab3.setContent(new Intent(this, UserCenterMyOrderListActivity.class).putExtra("TAG", "").putExtra("msg1", "all_order"));
        tabHost.addTab(tab3);
        TabHost.TabSpec tab4 = tabHost.newTabSpec("tab_4");
        tab4.setIndicator(composeLayout(getString(R.string.main_tab5),
                R.drawable.main_tab5));
        tab4.setContent(new Intent(this, HomeMine3Activity.class));
        // The listener is attached before setCurrentTab below, so a launch that jumps to tab index
        // 2 goes through onTabChanged and its login check.
        tabHost.setOnTabChangedListener(this);
        tabHost.addTab(tab4);
        // A launch carrying TAG "LoginNew" opens the order tab (index 2); every other launch opens
        // the home tab.
        if ("LoginNew".equals(this.getIntent().getStringExtra("TAG"))) {
            tabHost.setCurrentTab(2);
        } else {
            tabHost.setCurrentTab(0);
        }
        // Lets other code reach this instance through MyApplication.getMain.
        MyApplication.getInstance().setMain(this);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 画出每个tab的布局
     *
     */
    @SuppressLint("ResourceAsColor")
    public View composeLayout(String text, int iconRes) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(this);
        // A 25 dp square icon; for example, at density 3.0 this is 75 px.
        int width = Dp2Px(this, 25);
        int heigth = Dp2Px(this, 25);
        iv.setImageResource(iconRes);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, heigth);
        iconParams.setMargins(0, 0, 0, 3);
        layout.addView(iv, iconParams);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setText(text);
        if(getString(R.string.main_tab1).equals(text)){
            tv.setTextColor(getResources().getColor(R.color.bottom_selected));
        }else{
            tv.setTextColor(getResources().getColor(R.color.bottom_unselected));
        }

        tv.setTextSize(10);
        layout.addView(tv, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutList.add(layout);
        return layout;
    }

    @Override
    public void onTabChanged(String tabId) {
        int count = layoutList.size();
        for (int i = 0; i < count; i++) {
            if (tabId.equalsIgnoreCase("tab_" + (i + 1))) {
                TextView tView = (TextView) layoutList.get(i).getChildAt(1);
                tView.setTextColor(getResources().getColor(
                        R.color.bottom_selected));
                if (tabId.equals("tab_3") && sp.getString("userid", "").equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity1.this, LoginNewActivity.class);
                    startActivity(intent);
                    finish();

                }
            } else {
                TextView tView = (TextView) layoutList.get(i).getChildAt(1);
                tView.setTextColor(getResources().getColor(
                        R.color.bottom_unselected));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra("TAG") != null && intent.getStringExtra("TAG").equals("H5")) {
            tabHost.setCurrentTab(1);
        } else if (intent.getStringExtra("TAG") != null && intent.getStringExtra("TAG").equals("ToIndex")) {
            tabHost.setCurrentTab(0);
        } else if (intent.getStringExtra("TAG") != null && intent.getStringExtra("TAG").equals("OrerYuYue")) {
            tabHost.setCurrentTab(2);
        }
    }

    /**
     * Registers a JPush notification style under builder id 1 that uses the app logo, vibrates and
     * disappears when tapped.
     */
    private void setStyleBasic() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(MainActivity1.this);
        builder.statusBarDrawable = R.mipmap.app_logo_new;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为震动
        JPushInterface.setPushNotificationBuilder(1, builder);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 25 dp at density
     * 2.75 gives 68.75 + 0.5 = 69.25, which becomes 69.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void init() {
        JPushInterface.init(getApplicationContext());

    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
    /**
     * Registers at runtime for MESSAGE_RECEIVED_ACTION only, with filter priority 1000; onDestroy
     * unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    private MessageReceiver mMessageReceiver;

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a "message : …" line and adds an "extras : …" line only when
            // JpushUtil.isEmpty rejects the extras.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!JpushUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }

            }
        }
    }
}
