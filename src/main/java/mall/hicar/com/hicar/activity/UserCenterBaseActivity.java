/*
 * Base for user-center screens that need a logged-in user before fetching one kind of data. A
 * subclass calls getUserData with a server action from onCreate. The action is kept in a field so
 * user_runnable can use it right away or after login returns. The reply flows through callBack to
 * mHandler, which passes successful replies to the subclass's showData on the main thread and
 * shows the server's Msg otherwise.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;

import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import okhttp3.FormBody;

/**
 * 个人中心要登录的页面：未登录先登录，再按 action 取用户的数据
 */
public abstract class UserCenterBaseActivity extends ActActivity {
    /**
     * Set by getUserData before any request starts, and read by user_runnable on the worker
     * thread.
     */
    private String action;

    protected void getUserData(String action) {
        this.action = action;
        if (sp.getString("userid", "").equals("")) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        } else {
            new Thread(user_runnable).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login starts the fetch. On any other result the page stays open with
        // nothing loaded.
        if (resultCode == RESULT_OK) {
            new Thread(user_runnable).start();
        }
    }

    Runnable user_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", action);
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
                showData(data);
            } else {
                Toast.makeText(UserCenterBaseActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Receives the whole parsed reply, not just Data, and runs on the main thread.
     */
    protected abstract void showData(JsonMap<String, Object> data);
}
