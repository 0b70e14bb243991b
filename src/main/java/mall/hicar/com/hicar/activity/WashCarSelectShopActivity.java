/*
 * Lists the wash shops the server returns and creates a wash order for the shop and wash type the
 * user taps. onCreate starts a worker thread that posts the shop request. The shared callBack
 * hands each response text and request code to mHandler, which on the main thread either fills the
 * list (code 1) or opens OrderPaymentActivity with the new order id (code 2). The adapter's two
 * button callbacks both go through createWashOrder. It sets shop_id and wash_type before starting
 * the thread that runs order_runnable, which reads them.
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
import mall.hicar.com.hicar.adapter.WashCarSelectShopAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

//洗车选择门店
public class WashCarSelectShopActivity extends ActActivity {
    @ViewInject(id = R.id.lv_wash_shop)
    private ListView lv_wash_shop;
    /**
     * Shop rows from the last code-1 response. createWashOrder indexes it by list position, so it
     * is null until the first shop list has arrived.
     */
    private List<JsonMap<String, Object>> data_shop;
    private String shop_id, wash_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_select_shop);
        initActivityTitle("洗车", true, 0);
        new Thread(shop_runnable).start();
    }

    Runnable shop_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Home_Wash_Car_Shop);
            // Longitude and latitude are sent together, and both are left out when the longitude
            // prints as 0.0.
            if (!getMyApplication().getLng().toString().equals("0.0")) {
                builder.add("longitude", getMyApplication().getLng().toString());
                builder.add("latitude", getMyApplication().getLat().toString());
            }
            try {
                // Gives this new worker thread its own Looper before posting; loop() blocks while
                // the looper runs, and prepare throws if the thread already has one, so every
                // request needs a fresh Thread.
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, 1);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    Runnable order_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Wash_Car_CreateOrder);
            builder.add("uid", sp.getString("userid", ""));
            builder.add("shop_id", shop_id);
            builder.add("type", wash_type);
            builder.add("car_id", sp.getString("car_id", ""));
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
     * Built as an instance field on the main thread, so handleMessage runs there and may touch
     * views; msg.what carries the request code, 1 for shops and 2 for the order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                if (msg.what == 1) {
                    data_shop = data.getList_JsonMap("Data");
                    lv_wash_shop.setAdapter(new WashCarSelectShopAdapter(WashCarSelectShopActivity.this, data_shop,
                            R.layout.item_wash_car_select_shop, new String[]{"name", "address"},
                            new int[]{R.id.item_tv_shop_name, R.id.item_tv_shop_address}, 0, puWashCallBack, jingWashCallBack));
                } else if (msg.what == 2) {
                    Intent intent = new Intent(WashCarSelectShopActivity.this, OrderPaymentActivity.class);
                    // The payment screen gets the new order id as msg1 and the source WashCar as
                    // TAG.
                    intent.putExtra("msg1", data.getJsonMap("Data").getString("order_id"));
                    intent.putExtra("TAG", "WashCar");
                    startActivity(intent);
                }
            } else {
                // Any response that isOk rejects, for either request, only shows the server's Msg
                // text.
                Toast.makeText(WashCarSelectShopActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    //type 1 普洗，2 精洗
    private void createWashOrder(int position, String type) {
        // With no stored userid the user is sent to log in and no order is created, so the tap has
        // to be repeated afterwards.
        if (sp.getString("userid", "").equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            shop_id = data_shop.get(position).getString("id");
            wash_type = type;
            new Thread(order_runnable).start();
        }
    }

    WashCarSelectShopAdapter.PuWashCallBack puWashCallBack = new WashCarSelectShopAdapter.PuWashCallBack() {

        @Override
        public void PuInfo(int position) {
            createWashOrder(position, "1");
        }
    };

    WashCarSelectShopAdapter.JingWashCallBack jingWashCallBack = new WashCarSelectShopAdapter.JingWashCallBack() {

        @Override
        public void JingInfo(int position) {
            createWashOrder(position, "2");
        }
    };
}
