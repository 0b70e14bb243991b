/*
 * Base activity that other screens extend. onCreate prepares the data-service helper, a toast, the
 * user-info preferences and a request signature: the current millisecond timestamp is wrapped in a
 * fixed prefix and suffix, then MD5-hashed. setParams puts the app id, that same timestamp, the
 * signature and the app version into an OkHttp form builder, so the timestamp and signature stay
 * fixed from activity creation rather than changing per request. It also reports resume and pause
 * to Umeng analytics and offers helpers that test a response's "Code" field against particular
 * values.
 */
package mall.hicar.com.hicar.hicar;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import aym.util.getservicesdata.GetServicesDataUtil;
import aym.util.json.JsonMap;

import com.umeng.analytics.MobclickAgent;

import mall.hicar.com.hicar.utils.MD5Util;

import net.tsz.afinal.AFinalActivity;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends AFinalActivity {
    protected boolean flag = false;
    protected String[] error;
    protected GetServicesDataUtil getDataUtil;
    protected Toast toast;
    public SharedPreferences sp;
    /**
     * time is the decimal millisecond timestamp string; sign is the MD5 of name, and both are sent
     * by setParams.
     */
    public String time, name, sign;
    public long time1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataUtil = GetServicesDataUtil.init();
        // Comes after super.onCreate but must still precede any setContentView in subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        toast = new Toast(this);
        sp = getSharedPreferences(MyApplication.SP_SaveUserInfo, MODE_APPEND);
        time = System.currentTimeMillis() + "";
        name = "YOUR_SIGN_SECRET" + time + "YOUR_SIGN_SECRET";
        sign = MD5Util.getMD5String(name);

    }
    // umeng：
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public FormBody.Builder setParams() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("appid", "YOUR_APP_ID");
        builder.add("timestamp", time);
        builder.add("sign", sign);
        builder.add("version", getCurrentApkVerson());
        return builder;
    }

    /**
     * 获得自定义的应用程序MyApplication
     *
     * @return
     */
    protected final MyApplication getMyApplication() {
        return (MyApplication) this.getApplicationContext();
    }

    /**
     * True only when "Code" is exactly "999"; MyApplication.isOk also accepts "2001".
     */
    public boolean isOk(JsonMap<String, Object> data) {
        boolean isOk = false;
        String status = data.getString("Code");
        if (status.equals("999")) {
            isOk = true;
        }
        return isOk;
    }

    /**
     * True only when "Code" is "2006".
     */
    public boolean isOk1(JsonMap<String, Object> data) {
        boolean isOk = false;
        String status = data.getString("Code");
        if (status.equals("2006")) {
            isOk = true;
        }
        return isOk;
    }
    /**
     * Returns the installed versionName, or null when the package lookup fails.
     */
    public String getCurrentApkVerson() {

        String currentVersion = null;
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

            currentVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        return currentVersion;
    }

    /**
     * Succeeds only on "Code" equal to "1"; a missing or unreadable Code leaves status as "" and
     * returns false.
     */
    public boolean isOk(JSONObject data) {
        boolean isOk = false;
        String status = "";
        try {
            status = data.getString("Code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (status.equals("1")) {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 判断是否是空 或无效的字符串
     *
     * @param con
     * @return 是空或无效则返回true，否则返回false
     */
    protected boolean isTextEmpty(String con) {
        boolean flag = false;
        try {
            if (con == null || con.equals("") || con.equals("null")) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
        }
        return flag;
    }
}
