/*
 * Robolectric test helpers that store values in the "sp_userinfo" preferences, register a user
 * with a car on the ApiServer, start activities with TAG and msgN extras, and turn each started
 * Intent into a short string the tests compare. comm and the share methods are used together: comm
 * calls the page's JavaScript bridge on its own thread and then drains the main looper, so posted
 * work has run before next reads the started screen. share then presses the buttons of a dialog
 * that such a call left open.
 */
package mall.hicar.com.hicar.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Method;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

/** Test helpers: preferences, a user with a car, starting screens and reading what they start, the H5 bridge and share buttons. */
public final class Web {
    /**
     * Takes alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException when the last key is read, and commit writes synchronously,
     * so a screen started next already sees the values.
     */
    public static void prefs(String... kv) {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_userinfo", 0).edit();
        for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
        e.commit();
    }

    /**
     * With these ids stored, the order links in WebPagesTest open the create-order screen instead
     * of the add-car screen.
     */
    public static void car() {
        prefs("brand_id", "1", "series_id", "2", "style_id", "3");
    }

    /**
     * addUser returns the existing uid for a known mobile, and the car is added only when the user
     * has none, so a repeated call still leaves one user with one car whose ids match those car()
     * stores.
     */
    public static String carUser(ApiServer s, String mobile, String carNo) throws Exception {
        String uid = s.addUser(mobile);
        if (s.car(uid) == null) s.addCar(uid, new JSONObject().put("brand_id", "1").put("series_id", "2").put("style_id", "3")
                .put("car_no", carNo).put("engine", "E1").put("city", "310100").put("city_name", "上海市"));
        return uid;
    }

    /**
     * Extras are numbered in argument order, so open(c, "t", "a", "b") sets TAG=t, msg1=a and
     * msg2=b; setup() takes the activity through create, start and resume before it is returned.
     */
    public static <T extends Activity> T open(Class<T> c, String tag, String... msgs) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("TAG", tag);
        for (int k = 0; k < msgs.length; k++) i.putExtra("msg" + (k + 1), msgs[k]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Starts a home page; waits for its index. */
    public static <T extends Activity> T home(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        Api.until(() -> ((AdapterView<?>) a.findViewById(R.id.gv_homedata)).getAdapter() != null);
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next started screen: "Class|TAG|msg1|..|msg5" (set extras only) or "action data". */
    public static String next(Activity a) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // screen is reported once and a further call gives the next one or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) return null;
        // An intent without a component is implicit; a tel link gives "android.intent.action.VIEW
        // tel:4000000000".
        if (i.getComponent() == null) return i.getAction() + " " + i.getDataString();
        // The greedy regex drops everything up to the last dot, so a short class name such as
        // ".activity.Foo" becomes "Foo".
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Absent extras are skipped, but an extra that is present and empty still adds a '|',
        // which gives strings such as "HicarShopInfoActivity1||s1|2.0km".
        for (String k : "TAG msg1 msg2 msg3 msg4 msg5".split(" ")) if (i.hasExtra(k)) s.append('|').append(i.getStringExtra(k));
        return s.toString();
    }

    public static String await(Activity a) {
        // peek leaves the intent queued, so next can still consume it after the wait.
        Api.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    /** Calls the page's bridge "androidos".comm with the path from a background thread, as a WebView does. */
    static String comm(Activity a, String path) throws Exception {
        Object js = shadowOf((WebView) a.findViewById(R.id.webView1)).getJavascriptInterface("androidos");
        Method m = js.getClass().getMethod("comm", String.class);
        // Without @JavascriptInterface, a WebView on API 17 and later would not expose the method
        // to page script, so the assertion guards the real call path.
        assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
        // A one-slot array lets the lambda hand back what it caught, because lambdas can only
        // capture effectively final locals.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                // Apart from path, the JSON is the same on every call, which is why expected
                // results contain o5, s1, i9 and 2.0km; PAY, for example, gives
                // "OrderPaymentActivity|HiWashCarH5|o5".
                m.invoke(js, "{\"path\":\"" + path + "\",\"orderId\":\"o5\",\"servicepointid\":\"s1\",\"itemid\":\"i9\","
                        + "\"km_title\":\"2.0km\",\"title\":\"T\",\"desc\":\"D\",\"url\":\"http://h/s\"}");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        // join makes sure everything the bridge posted to the main thread is queued before the
        // idle below runs it.
        bridge.join();
        // The path becomes the message; a failure inside comm arrives wrapped in an
        // InvocationTargetException.
        if (thrown[0] != null) throw new AssertionError(path, thrown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // When nothing was started, next gives null, so a call that only finishes the screen
        // yields "null+fin".
        return next(a) + (a.isFinishing() ? "+fin" : "");
    }

    /** Presses each button of the open share dialog; cancel closes it. */
    static void share(String title, String text, String url) {
        Dialog d = ShadowDialog.getLatestDialog();
        share(d.getWindow().getDecorView(), title, text, url);
        assertTrue(!d.isShowing());
    }

    /** Presses each share button under v: each posts through the share stand-in and toasts; copy puts the link on the clipboard; then cancel. */
    public static void share(View v, String title, String text, String url) {
        int[] ids = {R.id.share_ll_weixin, R.id.share_ll_weixin_firend, R.id.share_ll_qq, R.id.share_ll_qqzone};
        String[] platforms = "WEIXIN WEIXIN_CIRCLE QQ QZONE".split(" ");
        for (int i = 0; i < 4; i++) {
            // Clearing before each click makes get(0) that click's post; a click that posts
            // nothing throws IndexOutOfBoundsException here.
            UMSocialService.posted.clear();
            v.findViewById(ids[i]).performClick();
            UMSocialService.Post p = UMSocialService.posted.get(0);
            assertEquals(platforms[i] + title + text + url, p.platform + p.title + p.text + p.targetUrl);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        v.findViewById(R.id.share_ll_copy).performClick();
        assertEquals(url, v.getContext().getSystemService(ClipboardManager.class).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Cancel is pressed last; the dialog overload then asserts that the dialog is no longer
        // showing.
        v.findViewById(R.id.share_bt_cancle).performClick();
    }
}
