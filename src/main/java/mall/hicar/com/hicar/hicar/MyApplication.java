/*
 * Process-wide application singleton. onCreate stores itself in instance and the static context,
 * then initialises the chat helper, Bugly crash reporting and JPush. It also builds a Volley
 * request queue with an image loader backed by BitmapCache, and configures Universal Image Loader
 * with one placeholder image and a disk cache of 50 MB or 100 files. getInstance, context and the
 * helpers that use it work only after onCreate has run. The class also holds state that screens
 * share: the main tab activity, coordinates, a list and a city code.
 */
package mall.hicar.com.hicar.hicar;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import aym.util.json.JsonMap;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Map;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.chat.DemoHelper;
import mall.hicar.com.hicar.utils.BitmapCache;
import mall.hicar.com.hicar.utils.Utils1;

/**
 * 自定义的应用程序对象
 *
 *
 */
public class MyApplication extends MultiDexApplication {

    public static RequestQueue mQueues;
    public static ImageLoader imageLoader;

    // 当前定位经纬度
    private Double lng, lat;
    private boolean isLocation = false;
    private MainActivity1 main;

    // 保存用户信息
    /**
     * SP保存的用户信息以及相关Key
     */
    public static final String SP_SaveUserInfo = "sp_userinfo";
    public static final String SP_SaveUserInfo_Second = "second";//判断是不是第二次来
    private List<Map<String, Object>> list;
    /**
     * 当前城市编号
     */
    private String cityCode;
    private static MyApplication instance = null;
    /**
     * 获取应用版本名称
     */
    private static String versionName;
    private static String deviceId;
    private static String macAddress;

    public static MyApplication getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run during the initialisations below can already reach
        // getInstance.
        instance = this;
        //设置上下文
        context = getApplicationContext();
        Utils1.setContext(instance);
        //环信初始化
        DemoHelper.getInstance().init(getApplicationContext());

        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //极光初始化
        JPushInterface.init(this);

        //volley默认
        mQueues= Volley.newRequestQueue(getApplicationContext());
        // Shared statically so any screen can queue Volley requests and load network images
        // without building its own queue.
        imageLoader = new ImageLoader(mQueues, new BitmapCache());

        //imageloader默认配置
        DisplayImageOptions in_options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.defaultimage_color3)
                .showImageOnFail(R.mipmap.defaultimage_color3)
                .showImageOnLoading(R.mipmap.defaultimage_color3).cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoaderConfiguration in_config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(in_options)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100).writeDebugLogs()
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(in_config);

    }

    /**
     * 获取应用版本的名称
     *
     * @return
     */
    public String getVersionName() {
        // Cached in a static field after the first successful lookup; on failure it stays empty, a
        // later call retries, and this call returns null.
        if (TextUtils.isEmpty(versionName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public int getWidth() {
        // Reads the default display size in pixels on every call, with no caching.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public int getHight() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * Accepts "999" or "2001", which is wider than MyActivity.isOk.
     */
    public boolean isOk(JsonMap<String, Object> data) {
        boolean isOk = false;
        String status = data.getString("Code");
        if (status.equals("999") || status.equals("2001")) {
            isOk = true;
        }
        return isOk;
    }

    /**
     * A short toast built on the application context and centred on screen.
     */
    public void showCenterToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showCenterToast(int id) {
        showCenterToast(getRes().getString(id));
    }

    public static Context context = null;
    private static Resources res = null;

    /**
     * 获得一个资源操作的句柄
     *
     * @return
     */
    public Resources getRes() {
        // Lazily caches the application Resources in a static field on first use.
        if (null == res)
            res = context.getResources();
        return res;
    }

    public boolean getIsLocation() {
        return isLocation;
    }

    /**
     * Package-private, so it is set from MainActivity1.onCreate.
     */
    void setMain(MainActivity1 main) {
        this.main = main;
    }

    public MainActivity1 getMain() {
        return main;
    }

    public List<Map<String, Object>> getList() {
        return list;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

    public Double getLat() {
        // Returns 0.0 while no latitude has been set; getLng does the same for longitude.
        return lat == null ? 0.0 : lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng == null ? 0.0 : lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
