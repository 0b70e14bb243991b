/*
 * Tests the verification-code login screens. Missing input leads to toasts, checked in order:
 * mobile first, then code. A wrong code leaves the screen open. The right code finishes
 * LoginActivity with RESULT_OK and stores the user's id and mobile in "sp_userinfo", while
 * LoginNewActivity instead starts MainActivity1 with TAG "LoginNew". The login helper asks for a
 * code, reads the code UserApi recorded for that mobile and types it back, or types a different
 * one.
 */
package mall.hicar.com.hicar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import api.ApiServer;
import api.UserApi;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.LoginActivity;
import mall.hicar.com.hicar.activity.LoginNewActivity;
import mall.hicar.com.hicar.hicar.MainActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a code for the mobile and answers with it, or with another when wrong. */
    private static void login(LoginActivity a, String mobile, boolean wrong) {
        ((EditText) a.findViewById(R.id.et_login_mobile)).setText(mobile);
        a.findViewById(R.id.tv_get_code).performClick();
        // Waits for both the recorded code and the sent toast, so the code is there before it is
        // read.
        Api.until(() -> UserApi.lastCode(mobile) != null && "验证码已发送".equals(toast()));
        // A wrong answer is the real code plus one. Through the modulo and "%06d" on the next
        // line, 999999 wraps to "000000", so the answer stays six digits and still differs from
        // the real code.
        int code = Integer.parseInt(UserApi.lastCode(mobile)) + (wrong ? 1 : 0);
        ((EditText) a.findViewById(R.id.et_login_code)).setText(String.format("%06d", code % 1000000));
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void refusalsToastAndStayThenTheCodeLogsInAndReturnsOk() {
        ApiServer server = Api.server();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入手机号", toast());
        ((EditText) a.findViewById(R.id.et_login_mobile)).setText("13800000001");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", toast());
        login(a, "13800000001", true);
        Api.until(() -> "验证码错误".equals(toast()));
        // After a wrong code the screen keeps running, so the same activity can be used for the
        // right code.
        assertFalse(a.isFinishing());
        login(a, "13800000001", false);
        Api.until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SharedPreferences sp = a.getSharedPreferences("sp_userinfo", 0);
        // The test relies on addUser returning the existing user's id for a mobile that has
        // already logged in.
        assertEquals(server.addUser("13800000001"), sp.getString("userid", ""));
        assertEquals("13800000001", sp.getString("mobile", ""));
    }

    @Test
    public void loginNewOpensTheMainScreensOrderTab() {
        // The server is got before the screen is built, although its result isn't kept here.
        Api.server();
        LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        login(a, "13800000002", false);
        Api.until(a::isFinishing);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), main.getComponent().getClassName());
        assertEquals("LoginNew", main.getStringExtra("TAG"));
    }
}
