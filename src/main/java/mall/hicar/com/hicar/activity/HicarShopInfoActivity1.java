/*
 * Shows one shop's name, address, rating, cover image and list of services. One request keyed by
 * the shop id from the msg1 extra loads these, while the distance text from msg2 is shown at once.
 * The worker thread posts, callBack forwards the raw reply to mHandler, and mHandler fills the
 * views and stores pictures and data_service. Those two fields feed the click handlers: a service
 * row opens booking with its item_id, the cover image opens the gallery, and the comment link
 * opens the review list for the same shop.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import aym.view.asyimgview.AsyImgView;

import java.io.IOException;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.HicarShopInfoServiceinfoAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;
import mall.hicar.com.hicar.view.MyListView;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

//门店详情
public class HicarShopInfoActivity1 extends ActActivity {
    @ViewInject(id = R.id.iv_shop_image, click = "shopImages")
    private AsyImgView iv_shop_image;
    @ViewInject(id = R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(id = R.id.tv_shop_address)
    private TextView tv_shop_address;
    @ViewInject(id = R.id.tv_shop_km)
    private TextView tv_shop_km;
    @ViewInject(id = R.id.rb_shop_score)
    private RatingBar rb_shop_score;
    @ViewInject(id = R.id.lv_shop_service, itemClick = "serviceOrder")
    private MyListView lv_shop_service;
    @ViewInject(id = R.id.tv_shop_comment, click = "seeComment")
    private TextView tv_shop_comment;//查看全部评价
    /**
     * shop_id is set in onCreate before the request starts, and pictures stays null until a
     * successful reply, so shopImages opens nothing before then.
     */
    private String shop_id, pictures;
    private List<JsonMap<String, Object>> data_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hicar_shop_info);
        initActivityTitle("门店详情", true, 0);
        shop_id = getIntent().getStringExtra("msg1");
        tv_shop_km.setText(getIntent().getStringExtra("msg2"));
        new Thread(shop_info_runnable).start();
    }

    Runnable shop_info_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Get_Shop_Info);
            builder.add("id", shop_id);
            try {
                // Looper.prepare must precede Looper.loop, and loop keeps this worker thread
                // processing its queue.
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
     * Bound to the main thread's looper because the activity is built there, so the view updates
     * below are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                JsonMap<String, Object> shop = data.getJsonMap("Data");
                tv_shop_name.setText(shop.getString("name"));
                tv_shop_address.setText(shop.getString("address"));
                rb_shop_score.setRating(shop.getFloat("score"));
                iv_shop_image.setImgUrl(shop.getString("img"));
                pictures = shop.getString("pictures");
                data_service = shop.getList_JsonMap("services");
                // The key array and the id array pair up by index: name goes to the service-name
                // view and price goes to the price view.
                lv_shop_service.setAdapter(new HicarShopInfoServiceinfoAdapter(HicarShopInfoActivity1.this, data_service,
                        R.layout.item_hicar_shop_service, new String[]{"name", "price"},
                        new int[]{R.id.tv_item_service_name, R.id.tv_item_service_price}, 0));
            } else {
                Toast.makeText(HicarShopInfoActivity1.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    //预约服务
    public void serviceOrder(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HomePageCreateOrder1Activity.class);
        // The item_id of the tapped row becomes msg1, which the booking screen posts as its
        // item_id.
        intent.putExtra("msg1", data_service.get(position).getString("item_id"));
        intent.putExtra("TAG", "createOrder1");
        startActivity(intent);
    }

    //门店图片，至少一张时打开
    public void shopImages(View v) {
        // The gallery opens only when a pictures string arrived and is not the literal text "[]".
        if (pictures != null && !pictures.equals("[]")) {
            Intent intent = new Intent(this, ShopImagesShowActivity.class);
            intent.putExtra("msg1", pictures);
            startActivity(intent);
        }
    }

    public void seeComment(View v) {
        Intent intent = new Intent(this, FoundMyOrderActivity.class);
        // The review list reads msg1 as the shop id for its request.
        intent.putExtra("msg1", shop_id);
        intent.putExtra("TAG", "HiCarShopInfo");
        startActivity(intent);
    }
}
