package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/**
 * 我的账户：余额
 */
public class UserCenterMyAccountActivity extends ActActivity {
    @ViewInject(id = R.id.tv_account_balance)
    private TextView tv_account_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_my_account);
        initActivityTitle("我的账户", true, 0);
        if (sp.getString("userid", "").equals("")) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        } else {
            new Thread(balance_runnable).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            new Thread(balance_runnable).start();
        }
    }

    Runnable balance_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Yue_Data);
            builder.add("uid", sp.getString("userid", ""));
            try {
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, 1);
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

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                tv_account_balance.setText(data.getJsonMap("Data").getString("balance"));
            } else {
                Toast.makeText(UserCenterMyAccountActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
