/*
 * Lists the services offered for the user's car, filtered by the brand, series and style ids
 * stored in preferences. A worker thread sends the request once from onCreate, callBack forwards
 * the raw reply, and mHandler sets a new adapter on the main thread, or toasts the server's Msg on
 * failure.
 */
package mall.hicar.com.hicar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.HomePgaeAllServiceAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/*全部服务*/
public class HomePageAllServiceActivity extends ActActivity {
    @ViewInject(id = R.id.lv_all_service)
    private ListView lv_all_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_all_service);
        initActivityTitle("全部服务", true, 0);
        new Thread(service_runnable).start();
    }

    Runnable service_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Get_Service_List);
            builder.add("uid", sp.getString("userid", ""));
            // Missing preferences are sent as empty strings rather than being left out.
            builder.add("brand_id", sp.getString("brand_id", ""));
            builder.add("series_id", sp.getString("series_id", ""));
            builder.add("style_id", sp.getString("style_id", ""));
            try {
                // Looper.prepare has to come before Looper.loop on this worker thread, and loop
                // keeps it running its queue.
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

    /**
     * Bound to the main thread's looper because it is created with the activity, so setting the
     * adapter here is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                // The rows come straight from the Data array, and no field keeps a reference to
                // them.
                lv_all_service.setAdapter(new HomePgaeAllServiceAdapter(HomePageAllServiceActivity.this, data.getList_JsonMap("Data"), null));
            } else {
                Toast.makeText(HomePageAllServiceActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
