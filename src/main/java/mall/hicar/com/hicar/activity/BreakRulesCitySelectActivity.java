/*
 * Two-level province and city picker that returns the chosen city to the screen that started it.
 * Extra msg1 holds a JSON array of provinces, each with a "province" name and a "citys" list.
 * initView parses it, shows the provinces, and keeps each province's city list in all_map under
 * its position. A province tap swaps the city adapter and data1 together. A city tap returns its
 * name, code and class and closes the screen.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.BreakRulesCitySelectAdapter;
import mall.hicar.com.hicar.adapter.BreakRulesCitySelectTwoAdapter;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

/**
 * 城市信息
 */

public class BreakRulesCitySelectActivity extends ActActivity {
    @ViewInject(id = R.id.lv_one_province)
    private ListView lv_one_province;    //省份
    @ViewInject(id = R.id.lv_two_city)
    private ListView lv_two_city;  //城市

    private String citys;

    private List<JsonMap<String, Object>> data_city = new ArrayList<JsonMap<String, Object>>(); //省份数据
    private List<JsonMap<String, Object>> data1 = new ArrayList<JsonMap<String, Object>>(); //城市数据

    private BreakRulesCitySelectTwoAdapter citySelectTwoAdapter;
    private BreakRulesCitySelectAdapter citySelectAdapter;
    /**
     * Keys are province positions 0 to n-1 in data_city order, so a row position from the province
     * list looks up that province's cities directly.
     */
    Map<Integer, List<JsonMap<String, Object>>> all_map = new HashMap<Integer, List<JsonMap<String, Object>>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_rules_city_select);
        initActivityTitle(R.string.select_break_city, true, 0);
        initView();
    }

    private void initView() {
        citys = getIntent().getStringExtra("msg1");
        data_city = JsonParseHelper.getList_JsonMap(citys);
        setProvinceAdapter();//省份列表
        List<JsonMap<String, Object>> data2 = new ArrayList<>();
        for (int i = 0; i < data_city.size(); i++) {
            data2 = data_city.get(i).getList_JsonMap("citys");
            all_map.put(i, data2);
        }
        // Expects at least one province; with an empty array, get(0) returns null, and that null
        // is what the adapter and data1 receive.
        setCityAdapter(all_map.get(0));
        data1 = all_map.get(0);
        lv_one_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                citySelectAdapter.setSelectedPosition(position);
                citySelectAdapter.notifyDataSetChanged();
                setCityAdapter(all_map.get(position));
                // data1 must always hold the list the city adapter shows, because the city click
                // reads its row by position from data1.
                data1 = all_map.get(position);
            }
        });
        lv_two_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityname = data1.get(position).getString("city_name");
                String citycode = data1.get(position).getString("city_code");
                String classcode = data1.get(position).getString("class");
                // Reuses the launching intent, so putExtra replaces its msg1 (the original JSON)
                // with the city name; the caller reads msg1 to msg3 as name, code and class.
                Intent in = getIntent();
                in.putExtra("msg1", cityname);
                in.putExtra("msg2", citycode);
                in.putExtra("msg3", classcode);
                // -1 is the value of Activity.RESULT_OK.
                setResult(-1, in);
                BreakRulesCitySelectActivity.this.finish();

            }
        });
    }

    private void setProvinceAdapter() {
        citySelectAdapter = new BreakRulesCitySelectAdapter(BreakRulesCitySelectActivity.this, data_city, R.layout.item_breakrules_select_city, new String[]{"province"}, new int[]{R.id.item_select_city}, 0);
        lv_one_province.setAdapter(citySelectAdapter);
    }

    private void setCityAdapter(List<JsonMap<String, Object>> data) {
        citySelectTwoAdapter = new BreakRulesCitySelectTwoAdapter(BreakRulesCitySelectActivity.this, data, R.layout.item_select_city_two, new String[]{"city_name"}, new int[]{R.id.item_select_city_two}, 0);
        lv_two_city.setAdapter(citySelectTwoAdapter);
    }
}
