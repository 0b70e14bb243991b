/*
 * Shows one of three car pages chosen by the index argument. onCreateView reads the index, wires
 * the views and starts data_runnable, which posts the action picked by that index and uses the
 * index as the request code. mHandler then either prefills the query form (index 2) or turns the
 * response into name/value rows shown with the two-line list layout. On index 2 the list is hidden
 * and the form's button passes the city and typed fields to WZSelectInfoActivity.
 */
package mall.hicar.com.hicar.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import aym.view.listview.SimpleAsyImgAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.H5WebViewActivity;
import mall.hicar.com.hicar.activity.WZSelectInfoActivity;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;

import okhttp3.FormBody;

/**
 * 爱车信息的三页：0 基本信息 1 检测报告 2 违章查询
 */
public class HomePageActiCustomListFragment extends Fragment {
    private ListView lv_car_info;
    private TextView tv_car_none, tv_wz_city;
    private EditText et_wz_car_no, et_wz_engine, et_wz_vin;
    private SharedPreferences sp;
    /**
     * Page selector, 0 to 2; it indexes the three-entry action array in data_runnable, so any
     * other value throws there on the worker thread.
     */
    private int index;
    /**
     * City code and name from the index-2 response, passed on by the query button; they stay empty
     * until that response arrives.
     */
    private String city = "", city_name = "";
    /**
     * Raw rows of the last list response; on page 1 one display row is built per entry, so a
     * clicked position is also the entry's position here.
     */
    private List<JsonMap<String, Object>> data_list = new ArrayList<JsonMap<String, Object>>();

    /**
     * The index goes into the arguments so it is still there when the fragment is re-created.
     */
    public static HomePageActiCustomListFragment newInstance(int index) {
        HomePageActiCustomListFragment fragment = new HomePageActiCustomListFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page_acti_custom_list, container, false);
        index = getArguments().getInt("index");
        sp = getActivity().getSharedPreferences("sp_userinfo", Context.MODE_PRIVATE);
        lv_car_info = (ListView) view.findViewById(R.id.lv_car_info);
        tv_car_none = (TextView) view.findViewById(R.id.tv_car_none);
        tv_wz_city = (TextView) view.findViewById(R.id.tv_wz_city);
        et_wz_car_no = (EditText) view.findViewById(R.id.et_wz_car_no);
        et_wz_engine = (EditText) view.findViewById(R.id.et_wz_engine);
        et_wz_vin = (EditText) view.findViewById(R.id.et_wz_vin);
        if (index == 2) {
            lv_car_info.setVisibility(View.GONE);
            view.findViewById(R.id.ll_wz_query).setVisibility(View.VISIBLE);
        }
        lv_car_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only report rows react to clicks; a car-detail row on page 0 does nothing.
                if (index == 1) {
                    Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                    intent.putExtra("TAG", "");
                    intent.putExtra("msg1", data_list.get(position).getString("url"));
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.btn_wz_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WZSelectInfoActivity.class);
                // The query screen receives city code, city name, plate, engine number, VIN and
                // the stored car_account as msg1 to msg6, in that order.
                intent.putExtra("msg1", city);
                intent.putExtra("msg2", city_name);
                intent.putExtra("msg3", et_wz_car_no.getText().toString());
                intent.putExtra("msg4", et_wz_engine.getText().toString());
                intent.putExtra("msg5", et_wz_vin.getText().toString());
                intent.putExtra("msg6", sp.getString("car_account", ""));
                startActivity(intent);
            }
        });
        new Thread(data_runnable).start();
        return view;
    }

    Runnable data_runnable = new Runnable() {

        @Override
        public void run() {
            // Starts from the signed base parameters shared by the order list fragment.
            FormBody.Builder builder = UserCenterMyOrderListFragment.setParams(getActivity());
            // Index 0 asks for the user's cars, 1 for test reports, 2 for the query data; the same
            // index is the request code below.
            builder.add("action", new String[]{GetDataConfing.Action_UserCar_List, GetDataConfing.Action_Test_Report_Info,
                    GetDataConfing.Action_wz_select}[index]);
            builder.add("uid", sp.getString("userid", ""));
            builder.add("car_id", sp.getString("car_id", ""));
            try {
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, index);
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
            // A response arriving after the fragment has left its activity is dropped without
            // touching views.
            if (getActivity() == null) {
                return;
            }
            // Only Code 999 counts as success here; any other code shows the server's Msg.
            if (!data.getString("Code").equals("999")) {
                Toast.makeText(getActivity(), data.getString("Msg"), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                // Page 2 reads Data.breakRules; an empty city_name shows 未选择 in the city line.
                JsonMap<String, Object> rules = data.getJsonMap("Data").getJsonMap("breakRules");
                city = rules.getString("city");
                city_name = rules.getString("city_name");
                tv_wz_city.setText("查询城市：" + (city_name.equals("") ? "未选择" : city_name));
                et_wz_car_no.setText(rules.getString("car_no"));
                et_wz_engine.setText(rules.getString("engine"));
                et_wz_vin.setText(rules.getString("vin"));
            } else {
                data_list = data.getList_JsonMap("Data");
                List<JsonMap<String, Object>> rows = new ArrayList<JsonMap<String, Object>>();
                // Each report becomes one row; score 85 and exceptionNum 2 give the value 得分 85，发现
                // 2 个异常项.
                if (msg.what == 1) {
                    for (JsonMap<String, Object> map : data_list) {
                        JsonMap<String, Object> row = new JsonMap<String, Object>();
                        row.put("name", map.getString("create_time") + " 检测报告");
                        row.put("value", "得分 " + map.getString("score") + "，发现 " + map.getString("exceptionNum") + " 个异常项");
                        rows.add(row);
                    }
                    tv_car_none.setText("爱车尚未检测");
                } else {
                    // car starts as the first entry and is replaced by any entry whose id equals
                    // the stored car_id. With ids 5, 7, 9 and stored 7 the details show car 7;
                    // with stored 3 they show car 5; with no cars no rows are built.
                    JsonMap<String, Object> car = null;
                    for (JsonMap<String, Object> map : data_list) {
                        if (car == null || map.getString("id").equals(sp.getString("car_id", ""))) {
                            car = map;
                        }
                    }
                    // names and keys are parallel arrays; each key gives one row, and an empty
                    // value shows as 未填写.
                    String[] names = {"车型", "车牌号", "行驶里程(km)", "上牌时间", "发动机号", "车架号", "所在城市"};
                    String[] keys = {"title", "car_no", "km", "license_time", "engine", "vin", "city_name"};
                    for (int i = 0; car != null && i < keys.length; i++) {
                        JsonMap<String, Object> row = new JsonMap<String, Object>();
                        row.put("name", names[i]);
                        row.put("value", car.getString(keys[i]).equals("") ? "未填写" : car.getString(keys[i]));
                        rows.add(row);
                    }
                    tv_car_none.setText("请先添加爱车");
                }
                // The empty text set above for this page shows when rows is empty.
                lv_car_info.setEmptyView(tv_car_none);
                lv_car_info.setAdapter(new SimpleAsyImgAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                        new String[]{"name", "value"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
            }
        }
    };
}
