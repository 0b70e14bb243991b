/*
 * Shows the reviews of one shop. onCreate starts a worker thread that posts the shop id from the
 * msg1 extra, callBack hands the raw reply to mHandler, and mHandler parses it on the main thread
 * and fills the list, or toasts the server's Msg on failure. data_comment is set only by mHandler,
 * and the item click reads it by position, so clicks only make sense once the list has loaded.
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
import mall.hicar.com.hicar.adapter.FoundOrderListAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

//用户评价列表
public class FoundMyOrderActivity extends ActActivity {
    @ViewInject(id = R.id.lv_found_order)
    private ListView lv_found_order;
    private List<JsonMap<String, Object>> data_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_my_order);
        initActivityTitle("用户评价", true, 0);
        // The request runs off the main thread, and the list stays empty until mHandler receives
        // the reply.
        new Thread(comment_runnable).start();
    }

    Runnable comment_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Found_User_Order);
            builder.add("shop_id", getIntent().getStringExtra("msg1"));
            try {
                // Looper.prepare must come before Looper.loop on this worker thread, and loop then
                // blocks here running the thread's queue.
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
            // The callback may run off the main thread, so only the raw reply text is passed on to
            // mHandler and no view is touched here.
            mHandler.sendMessage(message);
        }
    };

    /**
     * Created with no looper argument while the activity is being built on the main thread, so it
     * binds to that thread's looper and may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                data_comment = data.getList_JsonMap("Data");
                lv_found_order.setAdapter(new FoundOrderListAdapter(FoundMyOrderActivity.this, data_comment, serviceAction));
            } else {
                Toast.makeText(FoundMyOrderActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    //评论图片
    FoundOrderListAdapter.ServiceAction serviceAction = new FoundOrderListAdapter.ServiceAction() {

        @Override
        public void itemClick(int position) {
            Intent gallery = new Intent(FoundMyOrderActivity.this, FoundOrderPictureShowActivity.class);
            // Reads data_comment at the tapped position and passes its imgList value as text in
            // msg1.
            gallery.putExtra("msg1", data_comment.get(position).getString("imgList"));
            startActivity(gallery);
        }
    };
}
