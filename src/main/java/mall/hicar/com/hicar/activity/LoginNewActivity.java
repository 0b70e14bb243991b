/*
 * Reuses the parent's login flow, but after saving the uid it opens MainActivity1 with TAG
 * "LoginNew" instead of returning a result.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;

import mall.hicar.com.hicar.hicar.MainActivity1;

/**
 * 订单页未登录时的登录：登录后回到主界面的订单页
 */
public class LoginNewActivity extends LoginActivity {

    @Override
    protected void loginSuccess() {
        Intent intent = new Intent(this, MainActivity1.class);
        intent.putExtra("TAG", "LoginNew");
        startActivity(intent);
        finish();
    }
}
