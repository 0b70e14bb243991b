/*
 * Lists the logged-in user's cars and handles the actions the list adapter reports back by
 * position: delete, set default, edit, start a repair plan or pick a car. Every server call goes
 * through post, which adds the uid and reuses UserCenterAddCarMainActivity.post with this screen's
 * callBack. Replies land in mHandler: number 1 rebuilds the list, and number 2, used by delete and
 * set-default, triggers a fresh list request. Picking a car or starting a repair first writes that
 * car's fields into preferences with setCar.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.UserCenterMyCarAdapter;
import mall.hicar.com.hicar.fragment.UserCenterAddCarMainActivity;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/**
 * 我的爱车
 */
public class UserCenterMyCarActivity extends ActActivity {
    @ViewInject(id = R.id.lv_my_car)
    private ListView lv_my_car;
    @ViewInject(id = R.id.btn_add_car, click = "addCar")
    private Button btn_add_car;

    /**
     * Starts empty and is replaced by the Data list of each list reply. The callbacks index it by
     * position, so it must be the list the current adapter shows.
     */
    private List<JsonMap<String, Object>> data_car = new ArrayList<JsonMap<String, Object>>();
    /**
     * Carries the target car from a callback on the main thread to delete_runnable or
     * default_runnable. It is set just before each thread starts and holds the car from the most
     * recent tap.
     */
    private String car_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_my_car);
        initActivityTitle("我的爱车", true, 0);
        if (sp.getString("userid", "").equals("")) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        } else {
            new Thread(list_runnable).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes land here: 0 after login and 1 after adding or editing a car. Either
        // way, an OK result reloads the list.
        if (resultCode == RESULT_OK) {
            new Thread(list_runnable).start();
        }
    }

    public void addCar(View v) {
        Intent intent = new Intent(this, UserCenterAddCarMainActivity.class);
        intent.putExtra("TAG", "UserCenterMyCar");
        // Uses request code 1, so a car screen that returns RESULT_OK reloads the list through
        // onActivityResult.
        startActivityForResult(intent, 1);
    }

    // 设为当前车辆
    private void setCar(int position) {
        // Copies ten server fields into preferences under different names, for example car_no goes
        // to car_brand and title to car_account. commit writes synchronously, so the values are
        // stored before the caller starts the next screen.
        JsonMap<String, Object> car = data_car.get(position);
        sp.edit().putString("car_image", car.getString("logo")).putString("brand_id", car.getString("brand_id"))
                .putString("series_id", car.getString("series_id")).putString("style_id", car.getString("style_id"))
                .putString("car_account", car.getString("title")).putString("car_brand", car.getString("car_no"))
                .putString("car_time", car.getString("license_time")).putString("car_km", car.getString("km"))
                .putString("car_enginee", car.getString("engine")).putString("car_id", car.getString("id")).commit();
    }

    UserCenterMyCarAdapter.deleteCarCallBack deleteCar = new UserCenterMyCarAdapter.deleteCarCallBack() {
        @Override
        public void deleteCar(int position) {
            car_id = data_car.get(position).getString("id");
            new Thread(delete_runnable).start();
        }
    };

    UserCenterMyCarAdapter.modifyDefaultCarCallBack defaultCar = new UserCenterMyCarAdapter.modifyDefaultCarCallBack() {
        @Override
        public void defaulyCar(int position) {
            car_id = data_car.get(position).getString("id");
            new Thread(default_runnable).start();
        }
    };

    UserCenterMyCarAdapter.modifyCarCallBack modifyCar = new UserCenterMyCarAdapter.modifyCarCallBack() {
        @Override
        public void modifyCar(int position) {
            Intent intent = new Intent(UserCenterMyCarActivity.this, UserCenterAddCarMainActivity.class);
            intent.putExtra("TAG", "modifyCar");
            intent.putExtra("msg1", data_car.get(position).getString("id"));
            startActivityForResult(intent, 1);
        }
    };

    UserCenterMyCarAdapter.repairCarCallBack repairCar = new UserCenterMyCarAdapter.repairCarCallBack() {
        @Override
        public void repairCar(int position) {
            // setCar runs before startActivity, so the chosen car is already in preferences when
            // the repair plan screen opens.
            setCar(position);
            Intent intent = new Intent(UserCenterMyCarActivity.this, HomePageRepairPlanActivity.class);
            intent.putExtra("TAG", "HomePageRepairPlan1");
            startActivity(intent);
        }
    };

    UserCenterMyCarAdapter.ItemCallBack itemCar = new UserCenterMyCarAdapter.ItemCallBack() {
        @Override
        public void ItemCar(int position) {
            setCar(position);
            // A pick goes on to the info screen only when this screen was opened with TAG
            // UserCarInfo; otherwise the car is just stored and the list stays. Comparing from the
            // literal side also copes with a missing TAG.
            if ("UserCarInfo".equals(getIntent().getStringExtra("TAG"))) {
                Intent intent = new Intent(UserCenterMyCarActivity.this, UserCarINfomationActivity.class);
                // The incoming msg1 must be "0", "1" or "2" and picks the page name by index; for
                // example, "1" sends HomePageTestReport. Any other text makes parseInt or the
                // array index throw.
                intent.putExtra("msg1", new String[]{"HomePageMyCarInfo", "HomePageTestReport", "HomePageBreakRules"}
                        [Integer.parseInt(getIntent().getStringExtra("msg1"))]);
                intent.putExtra("msg2", "");
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Appends uid last and hands the form to the shared post helper with this screen's callBack.
     * what is the number mHandler switches on.
     */
    private void post(FormBody.Builder builder, int what) {
        builder.add("uid", sp.getString("userid", ""));
        UserCenterAddCarMainActivity.post(builder, callBack, what);
    }

    Runnable list_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_UserCar_List);
            post(builder, 1);
        }
    };

    Runnable delete_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Delete_UserCar);
            builder.add("car_id", car_id);
            post(builder, 2);
        }
    };

    Runnable default_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_UserCar_Info);
            builder.add("car_id", car_id);
            // Setting the default reuses the car-info action with is_default set to "1" rather
            // than a separate action.
            builder.add("is_default", "1");
            post(builder, 2);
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
                // A list reply builds a new adapter with all five callbacks. Any other success
                // comes from a change and is answered by fetching the list again, so the screen
                // shows the server's current list.
                if (msg.what == 1) {
                    data_car = data.getList_JsonMap("Data");
                    lv_my_car.setAdapter(new UserCenterMyCarAdapter(UserCenterMyCarActivity.this, data_car,
                            R.layout.item_user_center_my_car, new String[]{"title"}, new int[]{R.id.tv_car_title}, 0,
                            deleteCar, defaultCar, modifyCar, repairCar, itemCar));
                } else {
                    new Thread(list_runnable).start();
                }
            } else {
                Toast.makeText(UserCenterMyCarActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
