/*
 * Shows a list of car-knowledge articles and lets the user share, open or like each one. The list
 * request goes to GetDataConfing.found_ip and the like request goes to GetDataConfing.ip. Both
 * replies come back through the same callBack and mHandler, which tells them apart by msg.what: 1
 * replaces data_found and builds the adapter, and 2 patches the liked row in place. The adapter
 * reports taps through three callbacks, and each one reads data_found by position. like_position
 * is the state shared between a like tap, the like request and the reply that updates that row.
 */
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
import mall.hicar.com.hicar.adapter.HomePageFoundRecommendAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

//汽车知识
public class HomeCarActivity extends ActActivity {
    @ViewInject(id = R.id.lv_home_car)
    private ListView lv_home_car;
    private List<JsonMap<String, Object>> data_found;
    private HomePageFoundRecommendAdapter foundAdapter;
    /**
     * Set on the main thread before the like thread starts, then read both when that thread builds
     * its request and when mHandler applies the reply, so it must still name the tapped row at
     * both points.
     */
    private int like_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_car);
        initActivityTitle("汽车知识", true, 0);
        new Thread(found_runnable).start();
    }

    Runnable found_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_homepage_found);
            // An empty uid is sent when no user id is stored.
            builder.add("uid", sp.getString("userid", ""));
            try {
                // Looper.prepare must run before Looper.loop on this worker thread, and loop then
                // blocks here running its queue.
                Looper.prepare();
                OKHttp.post(GetDataConfing.found_ip, builder.build(), callBack, 1);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    Runnable like_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Add_Car_Konwledge);
            builder.add("uid", sp.getString("userid", ""));
            builder.add("id", data_found.get(like_position).getString("id"));
            try {
                Looper.prepare();
                // Request number 2 here, against 1 for the list, is what mHandler compares
                // msg.what with to route the like reply.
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

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                if (msg.what == 1) {
                    data_found = data.getList_JsonMap("Data");
                    // Only the title key is bound to a view through the key and id arrays, and the
                    // three tap callbacks are handed to the adapter here.
                    foundAdapter = new HomePageFoundRecommendAdapter(HomeCarActivity.this, data_found,
                            R.layout.item_homepage_found_recommend, new String[]{"title"},
                            new int[]{R.id.tv_item_found_title}, R.mipmap.icon_gallery,
                            foundShareCallBack, foundLikeCallBack, foundImageCallBack);
                    lv_home_car.setAdapter(foundAdapter);
                } else if (msg.what == 2) {
                    //点赞后显示服务器返回的人数
                    data_found.get(like_position).put("like_num", data.getJsonMap("Data").getInt("like_num"));
                    data_found.get(like_position).put("islike", data.getJsonMap("Data").getBoolean("islike"));
                    foundAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(HomeCarActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    HomePageFoundRecommendAdapter.foundShareCallBack foundShareCallBack = new HomePageFoundRecommendAdapter.foundShareCallBack() {

        @Override
        public void foundShare(int position) {
            Intent intent = new Intent(HomeCarActivity.this, FoundShareActivity.class);
            // The share screen takes url, title, desc and cover_img as msg1 to msg4, in that
            // order.
            intent.putExtra("msg1", data_found.get(position).getString("url"));
            intent.putExtra("msg2", data_found.get(position).getString("title"));
            intent.putExtra("msg3", data_found.get(position).getString("desc"));
            intent.putExtra("msg4", data_found.get(position).getString("cover_img"));
            startActivity(intent);
        }
    };

    HomePageFoundRecommendAdapter.foundLikeCallBack foundLikeCallBack = new HomePageFoundRecommendAdapter.foundLikeCallBack() {

        @Override
        public void foundLike(int position) {
            like_position = position;
            // Each tap starts its own thread, so a second tap before the first reply moves
            // like_position for both replies.
            new Thread(like_runnable).start();
        }
    };

    HomePageFoundRecommendAdapter.foundImageCallBack foundImageCallBack = new HomePageFoundRecommendAdapter.foundImageCallBack() {

        @Override
        public void foundImage(int position) {
            Intent intent = new Intent(HomeCarActivity.this, H5WebViewActivity.class);
            // The detail page gets the TAG foundInfoActivity and url, title and desc as msg1 to
            // msg3.
            intent.putExtra("TAG", "foundInfoActivity");
            intent.putExtra("msg1", data_found.get(position).getString("url"));
            intent.putExtra("msg2", data_found.get(position).getString("title"));
            intent.putExtra("msg3", data_found.get(position).getString("desc"));
            startActivity(intent);
        }
    };
}
