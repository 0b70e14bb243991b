/*
 * Queries a car's violations for a city and shows the totals and the list. onCreate starts two
 * requests at once. Number 2 loads the city list used by the picker, and number 1 runs the query
 * with the city and the car's number, engine and vin taken from the starting intent's extras.
 * Replies go through callBack to mHandler, which keeps the city list as raw text in citys and
 * renders the query results. Picking a new city in BreakRulesCitySelectActivity updates city and
 * re-runs only the query.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.WZSelectInfoAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/**
 * 违章查询结果
 */
public class WZSelectInfoActivity extends ActActivity {
    @ViewInject(id = R.id.ll_wz_city, click = "selectCity")
    private LinearLayout ll_wz_city;
    @ViewInject(id = R.id.tv_wz_city)
    private TextView tv_wz_city;
    @ViewInject(id = R.id.tv_wz_car)
    private TextView tv_wz_car;
    @ViewInject(id = R.id.tv_wz_total)
    private TextView tv_wz_total;
    @ViewInject(id = R.id.tv_wz_none)
    private TextView tv_wz_none;
    @ViewInject(id = R.id.lv_wz_info)
    private ListView lv_wz_info;

    /**
     * city is the value sent as the city field. citys holds the city list as JSON text and stays
     * "[]" until the list reply arrives, so a picker opened early receives an empty array.
     */
    private String city, citys = "[]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wz_select_info);
        initActivityTitle("违章查询", true, 0);
        city = getIntent().getStringExtra("msg1");
        // The msg2 extra must be present; an empty one shows 选择城市 instead of a city name. msg6 is
        // shown before the number from msg3.
        tv_wz_city.setText(getIntent().getStringExtra("msg2").equals("") ? "选择城市" : getIntent().getStringExtra("msg2"));
        tv_wz_car.setText(getIntent().getStringExtra("msg6") + " " + getIntent().getStringExtra("msg3"));
        // The two threads run independently, so the query does not wait for the city list.
        new Thread(city_runnable).start();
        new Thread(query_runnable).start();
    }

    public void selectCity(View v) {
        Intent intent = new Intent(this, BreakRulesCitySelectActivity.class);
        intent.putExtra("msg1", citys);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the label in msg1 and the value in msg2, the reverse of this screen's
        // own extras, where msg1 is the value and msg2 the label.
        if (resultCode == RESULT_OK && requestCode == 1) {
            city = data.getStringExtra("msg2");
            tv_wz_city.setText(data.getStringExtra("msg1"));
            new Thread(query_runnable).start();
        }
    }

    Runnable query_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_wz_select_show);
            builder.add("city", city);
            // The car fields are read again from the starting intent on every query, so only city
            // changes between runs.
            builder.add("car_no", getIntent().getStringExtra("msg3"));
            builder.add("engine", getIntent().getStringExtra("msg4"));
            builder.add("vin", getIntent().getStringExtra("msg5"));
            try {
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, 1);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    Runnable city_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_wz_select);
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
                JsonMap<String, Object> map = data.getJsonMap("Data");
                // The city-list reply only stores Data.list as text and returns, skipping the
                // result rendering below.
                if (msg.what == 2) {
                    citys = map.getString("list");
                    return;
                }
                // For example, no_handel_total 2, fen_total 6 and money_total 400 give 未处理 2 条，扣 6
                // 分，罚款 400 元.
                tv_wz_total.setText("未处理 " + map.getString("no_handel_total") + " 条，扣 " + map.getString("fen_total")
                        + " 分，罚款 " + map.getString("money_total") + " 元");
                List<JsonMap<String, Object>> list = map.getList_JsonMap("list");
                // An empty list shows tv_wz_none. The adapter is still set, so an earlier list is
                // replaced.
                tv_wz_none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                lv_wz_info.setAdapter(new WZSelectInfoAdapter(WZSelectInfoActivity.this, list, R.layout.item_wz_select_info,
                        new String[]{"act", "date", "area"},
                        new int[]{R.id.item_tv_wz_content, R.id.item_tv_wz_date, R.id.item_tv_wz_area}, 0));
            } else {
                // A failure on either request shows the server's Msg. A failed city-list request
                // leaves citys at its previous text.
                Toast.makeText(WZSelectInfoActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
