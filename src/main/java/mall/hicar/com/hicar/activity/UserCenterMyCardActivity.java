package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.UserCenterMyCardAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/**
 * 卡包：洁车卡、洗车卡、卡券、洁牛卡
 */
public class UserCenterMyCardActivity extends ActActivity {
    @ViewInject(id = R.id.lv_user_list)
    private ListView lv_user_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_list);
        initActivityTitle("我的卡包", true, 0);
        if (sp.getString("userid", "").equals("")) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        } else {
            new Thread(list_runnable).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            new Thread(list_runnable).start();
        }
    }

    Runnable list_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Member_Card_Info);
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
                List<JsonMap<String, Object>> list = data.getList_JsonMap("Data");
                lv_user_list.setAdapter(new UserCenterMyCardAdapter(UserCenterMyCardActivity.this, list, R.layout.item_user_center_my_card,
                        new String[]{}, new int[]{}, 0));
            } else {
                Toast.makeText(UserCenterMyCardActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
