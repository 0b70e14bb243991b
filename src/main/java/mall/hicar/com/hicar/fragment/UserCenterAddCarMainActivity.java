/*
 * Walks the user through brand, series and style lists in one ListView, then records the chosen
 * car. Each tap in selectCar stores fields from the picked row and starts the next request. The
 * shared callBack posts every response to mHandler, which maps codes 1 to 3 onto steps 0 to 2 and
 * swaps title and adapter; code 4 is the save. After a style is picked the choice goes into the
 * preferences and, for a logged-in user, to the server before goNext routes by the TAG extra.
 */
package mall.hicar.com.hicar.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.HomePageCreateOrder1Activity;
import mall.hicar.com.hicar.activity.HomePageRepairPlanActivity;
import mall.hicar.com.hicar.activity.UserCarINfomationActivity;
import mall.hicar.com.hicar.adapter.CarSeriesSelectAdapter;
import mall.hicar.com.hicar.adapter.CarStyleListAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;
import mall.hicar.com.hicar.view.CarSeriesModel;
import mall.hicar.com.hicar.view.CarStylesModel;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/**
 * 添加爱车：品牌、车系、车型
 */
public class UserCenterAddCarMainActivity extends ActActivity {
    @ViewInject(id = R.id.lv_car_select, itemClick = "selectCar")
    private ListView lv_car_select;

    /**
     * Rows of the list on screen, replaced together with the adapter so tapped positions line up
     * with it.
     */
    private List<JsonMap<String, Object>> data_car = new ArrayList<JsonMap<String, Object>>();
    // 0 品牌 1 车系 2 车型
    private int step;
    /**
     * Choices carried between steps: brand_id feeds the series request, series_id the style
     * request, and all three ids the save request.
     */
    private String brand_id, brand_name, brand_logo, series_id, series_name, style_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_add_car_main);
        initActivityTitle("选择品牌", true, 0);
        new Thread(brand_runnable).start();
    }

    /**
     * Called through ViewInject's itemClick binding; step tells which list the tapped row belongs
     * to.
     */
    public void selectCar(AdapterView<?> parent, View view, int position, long id) {
        JsonMap<String, Object> map = data_car.get(position);
        if (step == 0) {
            brand_id = map.getString("id");
            brand_name = map.getString("name");
            brand_logo = map.getString("logo");
            new Thread(series_runnable).start();
        } else if (step == 1) {
            series_id = map.getString("id");
            series_name = map.getString("name");
            new Thread(style_runnable).start();
        } else {
            style_id = map.getString("id");
            // 修改的不是当前爱车时，当前爱车的记录不变
            if (!getIntent().getStringExtra("TAG").equals("modifyCar")
                    || getIntent().getStringExtra("msg1").equals(sp.getString("car_id", ""))) {
                // car_account joins brand, series and style names with spaces, so A, B and C give
                // A B C; nothing is written until commit below.
                SharedPreferences.Editor editor = sp.edit().putString("brand_id", brand_id).putString("series_id", series_id)
                        .putString("style_id", style_id).putString("car_image", brand_logo)
                        .putString("car_account", brand_name + " " + series_name + " " + map.getString("name"));
                // 新车还没有车牌、里程
                if (!getIntent().getStringExtra("TAG").equals("modifyCar")) {
                    // For a new car the previous car_id and its plate, time and mileage keys are
                    // removed; a logged-in user gets the new car_id from the save response.
                    editor.remove("car_id").remove("car_brand").remove("car_time").remove("car_km");
                }
                editor.commit();
            }
            // Without a userid the choice is kept only in the preferences and nothing is sent to
            // the server.
            if (sp.getString("userid", "").equals("")) {
                goNext();
            } else {
                new Thread(save_runnable).start();
            }
        }
    }

    /**
     * Every branch finishes this screen; a TAG not listed returns RESULT_OK to the caller instead
     * of opening another screen.
     */
    private void goNext() {
        String tag = getIntent().getStringExtra("TAG");
        Intent intent = new Intent();
        // The caller must supply a TAG extra, since it is compared directly. For example
        // HomeTestReport opens UserCarINfomationActivity with msg1 HomePageTestReport.
        if (tag.equals("createOrder")) {
            intent.setClass(this, HomePageCreateOrder1Activity.class);
            intent.putExtra("msg1", getIntent().getStringExtra("msg1"));
            intent.putExtra("TAG", "createOrder1");
        } else if (tag.equals("MyCarInfo") || tag.equals("HomeTestReport") || tag.equals("HomeBreakRules")) {
            intent.setClass(this, UserCarINfomationActivity.class);
            intent.putExtra("msg1", tag.equals("MyCarInfo") ? "HomePageMyCarInfo"
                    : tag.equals("HomeTestReport") ? "HomePageTestReport" : "HomePageBreakRules");
            intent.putExtra("msg2", "");
        } else if (tag.equals("HomePageRepairPlan")) {
            intent.setClass(this, HomePageRepairPlanActivity.class);
            intent.putExtra("TAG", "HomePageRepairPlan1");
        } else {
            setResult(RESULT_OK);
            finish();
            return;
        }
        startActivity(intent);
        finish();
    }

    /**
     * Must run on a fresh worker thread: Looper.prepare throws if the thread already has a Looper,
     * and loop() blocks while the looper runs.
     */
    public static void post(FormBody.Builder builder, OKHttp.ResponseCallBack callBack, int what) {
        try {
            Looper.prepare();
            OKHttp.post(GetDataConfing.ip, builder.build(), callBack, what);
            Looper.loop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Runnable brand_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Car_Brand_List);
            post(builder, callBack, 1);
        }
    };

    Runnable series_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Car_Series_List);
            builder.add("brand_id", brand_id);
            post(builder, callBack, 2);
        }
    };

    Runnable style_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Car_Style_List);
            builder.add("series_id", series_id);
            post(builder, callBack, 3);
        }
    };

    Runnable save_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_UserCar_Info);
            builder.add("uid", sp.getString("userid", ""));
            // Only a modify sends car_id, taken from the msg1 extra.
            if (getIntent().getStringExtra("TAG").equals("modifyCar")) {
                builder.add("car_id", getIntent().getStringExtra("msg1"));
            }
            builder.add("brand_id", brand_id);
            builder.add("series_id", series_id);
            builder.add("style_id", style_id);
            post(builder, callBack, 4);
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
                if (msg.what == 4) {
                    if (!getIntent().getStringExtra("TAG").equals("modifyCar")) {
                        // A new car's id from the response becomes the current car_id; a modify
                        // keeps the stored one.
                        sp.edit().putString("car_id", data.getJsonMap("Data").getString("id")).commit();
                    }
                    goNext();
                    return;
                }
                // The request code minus one is the step, so the series response (code 2) sets
                // step 1 and the title 选择车系.
                step = msg.what - 1;
                data_car = data.getList_JsonMap("Data");
                tv_title.setText(new String[]{"选择品牌", "选择车系", "选择车型"}[step]);
                // Styles use CarStyleListAdapter; brands and series both use
                // CarSeriesSelectAdapter, each item built from name and category.
                if (step == 2) {
                    List<CarStylesModel> styles = new ArrayList<CarStylesModel>();
                    for (JsonMap<String, Object> map : data_car) {
                        styles.add(new CarStylesModel(map.getString("name"), map.getString("category")));
                    }
                    lv_car_select.setAdapter(new CarStyleListAdapter(UserCenterAddCarMainActivity.this, styles));
                } else {
                    List<CarSeriesModel> series = new ArrayList<CarSeriesModel>();
                    for (JsonMap<String, Object> map : data_car) {
                        series.add(new CarSeriesModel(map.getString("name"), map.getString("category")));
                    }
                    lv_car_select.setAdapter(new CarSeriesSelectAdapter(UserCenterAddCarMainActivity.this, series));
                }
            } else {
                Toast.makeText(UserCenterAddCarMainActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
