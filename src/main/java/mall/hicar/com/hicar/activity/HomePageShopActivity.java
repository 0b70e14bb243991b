/*
 * Shows a list of shops fetched from the server and opens a shop's detail page when a row is
 * tapped. onCreate starts a worker thread that posts the shop-list action, adding the app's stored
 * coordinates when there are any. The reply comes back through callBack, which forwards the raw
 * text to mHandler. mHandler parses it on the main thread, keeps the Data list in data_shop and
 * binds it to the ListView, and shopInfo reads the same list by position.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.HomePageShopAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

//门店列表
public class HomePageShopActivity extends ActActivity {
    @ViewInject(id = R.id.lv_shop_list, itemClick = "shopInfo")
    private ListView lv_shop_list;
    /**
     * Null until the first successful reply. Rows, and so shopInfo clicks, exist only after that,
     * so the list is set whenever shopInfo runs.
     */
    private List<JsonMap<String, Object>> data_shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_shop);
        // 作为首页第二个tab时没有TAG，不显示返回
        initActivityTitle("门店", getIntent().getStringExtra("TAG") != null, 0);
        new Thread(shop_runnable).start();
    }

    Runnable shop_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Shop_List);
            // Coordinates are sent only when the longitude's text is not "0.0". Latitude is not
            // checked on its own; it is sent or dropped together with longitude.
            if (!getMyApplication().getLng().toString().equals("0.0")) {
                builder.add("longitude", getMyApplication().getLng().toString());
                builder.add("latitude", getMyApplication().getLat().toString());
            }
            try {
                // The post is made with a Looper prepared on this worker thread. Looper.loop does
                // not return until that looper is quit, so the thread stays inside loop after
                // posting.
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
     * Created on the main thread while the activity is constructed, so it is bound to the main
     * looper and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                data_shop = data.getList_JsonMap("Data");
                lv_shop_list.setAdapter(new HomePageShopAdapter(HomePageShopActivity.this, data_shop,
                        R.layout.item_homepage_shop, new String[]{"name", "address"},
                        new int[]{R.id.item_tv_shop_name, R.id.item_tv_shop_address}, 0));
            } else {
                Toast.makeText(HomePageShopActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void shopInfo(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HicarShopInfoActivity1.class);
        intent.putExtra("msg1", data_shop.get(position).getString("id"));
        intent.putExtra("msg2", data_shop.get(position).getString("km_title"));
        intent.putExtra("TAG", "");
        startActivity(intent);
    }
}
