/*
 * Logs a user in by phone number and SMS code in two server calls: one asks for a code and the
 * other verifies it. onClick checks the inputs, stores them in the shared mobile and code fields
 * and starts a worker thread. Each runnable posts with its own number, 1 for the code and 2 for
 * login, and callBack relays the reply to mHandler on the main thread. On a verified login the uid
 * and phone are saved to preferences before loginSuccess decides where to go next, which
 * subclasses can override.
 */
package mall.hicar.com.hicar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import okhttp3.FormBody;

/**
 * 手机号 + 短信验证码登录（子类 LoginNewActivity 共用，故不用注解注入）
 */
public class LoginActivity extends ActActivity implements View.OnClickListener {
    private EditText et_login_mobile;
    private EditText et_login_code;
    /**
     * Written by onClick on the main thread and read by the runnables on worker threads. They hold
     * the trimmed text as of the last click.
     */
    private String mobile, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initActivityTitle("登录", true, 0);
        et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mobile = et_login_mobile.getText().toString().trim();
        code = et_login_code.getText().toString().trim();
        // The checks run in this order. An empty phone blocks both buttons, the code button needs
        // only the phone, and the login button also needs a non-empty code. For example, with the
        // phone filled, the code empty and login tapped, the third branch shows 请输入验证码 and nothing
        // is sent.
        if (mobile.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_get_code) {
            new Thread(code_runnable).start();
        } else if (code.equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            new Thread(login_runnable).start();
        }
    }

    //获取验证码
    Runnable code_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Send_Code);
            builder.add("mobile", mobile);
            try {
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, 1);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    //登录
    Runnable login_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Login_Verify);
            builder.add("mobile", mobile);
            builder.add("code", code);
            try {
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, 2);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    OKHttp.ResponseCallBack callBack = new OKHttp.ResponseCallBack() {

        @Override
        public void response(String msage, int what, int index) {
            Message message = new Message();
            message.what = what;
            message.obj = msage;
            mHandler.sendMessage(message);
        }
    };

    /**
     * Tells the two replies apart by msg.what, relying on the number given to OKHttp.post coming
     * back as what. Any successful reply other than 1 is handled as a login.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                if (msg.what == 1) {
                    Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    // commit writes synchronously, so userid is stored before loginSuccess hands
                    // control back and callers read it for their requests.
                    sp.edit().putString("userid", data.getJsonMap("Data").getString("uid"))
                            .putString("mobile", mobile).commit();
                    loginSuccess();
                }
            } else {
                Toast.makeText(LoginActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    //登录成功：回到调用的界面
    protected void loginSuccess() {
        // OrderPaymentActivity, UserCenterBaseActivity and UserCenterMyCarActivity start this
        // screen for a result and reload only on RESULT_OK. Leaving by back gives RESULT_CANCELED
        // instead.
        setResult(RESULT_OK);
        finish();
    }
}
