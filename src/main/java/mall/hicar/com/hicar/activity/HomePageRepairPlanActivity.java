/*
 * Shows the maintenance items suggested for the user's car at its stored mileage, lets the user
 * tick items, and hands the ticked item ids to the booking screen. One request, sent from onCreate
 * with car, style and km taken from preferences, comes back through callBack to mHandler, which
 * builds the adapter. The selection is tracked in two places: the select flag on each row, which
 * updataCallback flips, and the adapter's selected data, which repairOrder reads.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.HomePageRepairPlanAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/*保养方案：按里程列出保养项目*/
public class HomePageRepairPlanActivity extends ActActivity {
    @ViewInject(id = R.id.tv_repair_km)
    private TextView tv_repair_km;
    @ViewInject(id = R.id.lv_repair_plan)
    private ListView lv_repair_plan;
    @ViewInject(id = R.id.tv_repair_order, click = "repairOrder")
    private TextView tv_repair_order;

    private List<JsonMap<String, Object>> data_plan = new ArrayList<JsonMap<String, Object>>();
    private HomePageRepairPlanAdapter planAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_repair_plan);
        initActivityTitle("保养方案", true, 0);
        // For example, car_account A and car_km 5000 give "A  当前里程：5000公里"; a missing value shows
        // as empty.
        tv_repair_km.setText(sp.getString("car_account", "") + "  当前里程：" + sp.getString("car_km", "") + "公里");
        new Thread(plan_runnable).start();
    }

    Runnable plan_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Get_Keep_List);
            builder.add("uid", sp.getString("userid", ""));
            builder.add("car_id", sp.getString("car_id", ""));
            builder.add("style_id", sp.getString("style_id", ""));
            // km is the same stored mileage shown in the header, sent as text.
            builder.add("km", sp.getString("car_km", ""));
            try {
                // Looper.prepare must come before Looper.loop, and loop keeps this worker thread
                // running its queue.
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
     * Created with the activity on the main thread, so it binds to that looper and can set the
     * adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                data_plan = data.getList_JsonMap("Data");
                planAdapter = new HomePageRepairPlanAdapter(HomePageRepairPlanActivity.this, data_plan, updataCallback);
                lv_repair_plan.setAdapter(planAdapter);
            } else {
                Toast.makeText(HomePageRepairPlanActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    //选中或取消保养项目
    HomePageRepairPlanAdapter.UpdataCallback updataCallback = new HomePageRepairPlanAdapter.UpdataCallback() {
        @Override
        public void updata(int postion) {
            // Deselecting also calls removeSelectData, while selecting only flips the flag; this
            // screen shows no total, so only the list is redrawn.
            boolean select = data_plan.get(postion).getBoolean("select");
            data_plan.get(postion).put("select", !select);
            if (select) {
                planAdapter.removeSelectData(postion);
            }
            planAdapter.notifyDataSetChanged();
        }
    };

    //预约
    public void repairOrder(View v) {
        String item_ids = "";
        // planAdapter is null until the reply arrives, which leaves item_ids empty and brings up
        // the toast below.
        if (planAdapter != null) {
            for (JsonMap<String, Object> item : planAdapter.getSelectData()) {
                // Comma-joined with no leading comma, for example "7,9" for items 7 and 9.
                item_ids += (item_ids.equals("") ? "" : ",") + item.getString("item_id");
            }
        }
        if (item_ids.equals("")) {
            Toast.makeText(this, "请选择保养项目", Toast.LENGTH_SHORT).show();
        } else {
            Intent order = new Intent(HomePageRepairPlanActivity.this, HomePageCreateOrder1Activity.class);
            // The booking screen sends this string unchanged as its item_id request field.
            order.putExtra("msg1", item_ids);
            order.putExtra("TAG", "createOrder1");
            startActivity(order);
        }
    }
}
