/*
 * Books a service. It loads the selectable service items and open dates for the item ids in the
 * msg1 extra, lets the user tick items and pick one date, shows the running price total, and
 * submits the order before moving to payment. A logged-out user is first sent to login, and the
 * screen loads only if login returns RESULT_OK. Both requests share callBack and mHandler:
 * msg.what 1 builds the item and date adapters, and 2 opens payment with the new order id.
 * data_project, data_date, date and item_ids are the state shared by the adapter callbacks,
 * submitOrder and the submit thread.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.HomePageOrderSelectInfoNameAdapter;
import mall.hicar.com.hicar.adapter.OrderServiceProjectSelectAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;
import mall.hicar.com.hicar.view.MyListView;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/*预约下单：选择服务项目和日期*/
public class HomePageCreateOrder1Activity extends ActActivity {
    @ViewInject(id = R.id.tv_order_car)
    private TextView tv_order_car;
    @ViewInject(id = R.id.lv_service_project)
    private MyListView lv_service_project;//服务项目
    @ViewInject(id = R.id.rv_order_date)
    private RecyclerView rv_order_date;//预约日期
    @ViewInject(id = R.id.tv_order_total)
    private TextView tv_order_total;
    @ViewInject(id = R.id.tv_submit_order, click = "submitOrder")
    private TextView tv_submit_order;

    /**
     * Both lists start empty and are replaced by the lists from the first reply.
     */
    private List<JsonMap<String, Object>> data_project = new ArrayList<JsonMap<String, Object>>();
    private List<JsonMap<String, Object>> data_date = new ArrayList<JsonMap<String, Object>>();
    private OrderServiceProjectSelectAdapter projectAdapter;
    private HomePageOrderSelectInfoNameAdapter dateAdapter;
    /**
     * An empty date means no day is picked, and submitOrder refuses to send until one is; item_ids
     * is rebuilt on each submit.
     */
    private String date = "", item_ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_create_order1);
        initActivityTitle("预约服务", true, 0);
        // The car label comes from preferences, so it shows before any reply arrives.
        tv_order_car.setText(sp.getString("car_account", ""));
        rv_order_date.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(HomePageCreateOrder1Activity.this, LoginActivity.class);
            // The result of this login screen arrives in onActivityResult, which decides whether
            // to load the data or close the screen.
            startActivityForResult(intent, 0);
        } else {
            new Thread(project_runnable).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including backing out of login, closes this screen.
        if (resultCode == RESULT_OK) {
            new Thread(project_runnable).start();
        } else {
            finish();
        }
    }

    //获取服务项目和可预约日期
    Runnable project_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_create_order_show1);
            builder.add("uid", sp.getString("userid", ""));
            // msg1 holds either a single item id from the shop screen or a comma-joined list from
            // the maintenance plan screen, and is passed through unchanged.
            builder.add("item_id", getIntent().getStringExtra("msg1"));
            builder.add("car_id", sp.getString("car_id", ""));
            builder.add("style_id", sp.getString("style_id", ""));
            try {
                // Looper.prepare must precede Looper.loop, and loop keeps this worker thread
                // running its queue.
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, 1);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    //提交订单
    Runnable create_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Create_Order);
            builder.add("uid", sp.getString("userid", ""));
            // item_ids and date are set on the main thread by submitOrder before this thread
            // starts.
            builder.add("item_id", item_ids);
            builder.add("date", date);
            builder.add("car_id", sp.getString("car_id", ""));
            builder.add("style_id", sp.getString("style_id", ""));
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

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                if (msg.what == 1) {
                    data_project = data.getJsonMap("Data").getList_JsonMap("itemList");
                    data_date = data.getJsonMap("Data").getList_JsonMap("dateList");
                    // Each adapter gets callbacks that report taps by position, and those
                    // callbacks index into data_project and data_date.
                    projectAdapter = new OrderServiceProjectSelectAdapter(HomePageCreateOrder1Activity.this, data_project, updataCallback, h5Callback);
                    lv_service_project.setAdapter(projectAdapter);
                    dateAdapter = new HomePageOrderSelectInfoNameAdapter(HomePageCreateOrder1Activity.this, data_date, typesItemAction);
                    rv_order_date.setAdapter(dateAdapter);
                    // setTotal needs projectAdapter, so it may only run after the line above has
                    // created the adapter.
                    setTotal();
                } else if (msg.what == 2) {
                    Intent pay = new Intent(HomePageCreateOrder1Activity.this, OrderPaymentActivity.class);
                    pay.putExtra("msg1", data.getJsonMap("Data").getString("order_id"));
                    pay.putExtra("TAG", "createOrder");
                    startActivity(pay);
                    // finish removes the form from the back stack, so backing out of payment does
                    // not return here.
                    finish();
                }
            } else {
                Toast.makeText(HomePageCreateOrder1Activity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    //选中或取消服务项目
    OrderServiceProjectSelectAdapter.UpdataCallback updataCallback = new OrderServiceProjectSelectAdapter.UpdataCallback() {
        @Override
        public void updata(int position) {
            // The flag is flipped first; only the deselect path also calls removeSelectData, while
            // the select path just flips the flag.
            boolean select = data_project.get(position).getBoolean("select");
            data_project.get(position).put("select", !select);
            if (select) {
                projectAdapter.removeSelectData(position);
            }
            projectAdapter.notifyDataSetChanged();
            // The total is recomputed after every toggle so the shown sum follows the selection.
            setTotal();
        }
    };

    //项目详情
    OrderServiceProjectSelectAdapter.H5Callback h5Callback = new OrderServiceProjectSelectAdapter.H5Callback() {
        @Override
        public void webview(int position) {
            Intent h5 = new Intent(HomePageCreateOrder1Activity.this, H5WebViewActivity.class);
            h5.putExtra("TAG", "HomePageCreateOrder");
            h5.putExtra("msg1", data_project.get(position).getString("url"));
            h5.putExtra("msg2", data_project.get(position).getString("item_name"));
            startActivity(h5);
        }
    };

    //选择日期
    HomePageOrderSelectInfoNameAdapter.TypesItemAction typesItemAction = new HomePageOrderSelectInfoNameAdapter.TypesItemAction() {
        @Override
        public void itemClick(int position) {
            for (int i = 0; i < data_date.size(); i++) {
                // Exactly one entry ends with isselect true, so choosing a new day clears the old
                // one.
                data_date.get(i).put("isselect", i == position);
            }
            date = data_date.get(position).getString("date");
            dateAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Sums the price of each selected item as a float and shows it with two decimals: prices 120.5
     * and 80 give 合计：￥200.50, and no selection gives 合计：￥0.00.
     */
    private void setTotal() {
        float total = 0;
        for (JsonMap<String, Object> item : projectAdapter.getSelectData()) {
            total += item.getFloat("price");
        }
        tv_order_total.setText("合计：￥" + String.format("%.2f", total));
    }

    public void submitOrder(View v) {
        // projectAdapter is null until the first reply, and that case counts as nothing selected.
        if (projectAdapter == null || projectAdapter.getSelectData().size() == 0) {
            Toast.makeText(this, "请选择服务项目", Toast.LENGTH_SHORT).show();
        } else if (date.equals("")) {
            Toast.makeText(this, "请选择预约日期", Toast.LENGTH_SHORT).show();
        } else {
            // Reset before joining so a second submit does not append to the ids of the first.
            item_ids = "";
            for (JsonMap<String, Object> item : projectAdapter.getSelectData()) {
                // Joins with commas and no leading comma, so items 11 and 12 give "11,12".
                item_ids += (item_ids.equals("") ? "" : ",") + item.getString("item_id");
            }
            new Thread(create_runnable).start();
        }
    }
}
