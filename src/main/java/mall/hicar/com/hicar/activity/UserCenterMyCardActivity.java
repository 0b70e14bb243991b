/*
 * Shows the user's cards as a list once the base class has confirmed login and fetched the card
 * data.
 */
package mall.hicar.com.hicar.activity;

import android.os.Bundle;
import android.widget.ListView;

import aym.util.json.JsonMap;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.UserCenterMyCardAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;

import net.tsz.afinal.view.ViewInject;

/**
 * 卡包：洁车卡、洗车卡、卡券、洁牛卡
 */
public class UserCenterMyCardActivity extends UserCenterBaseActivity {
    @ViewInject(id = R.id.lv_user_list)
    private ListView lv_user_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_list);
        initActivityTitle("我的卡包", true, 0);
        getUserData(GetDataConfing.Action_Member_Card_Info);
    }

    @Override
    protected void showData(JsonMap<String, Object> data) {
        // No fields are mapped by name here. The Data list and the row layout are passed to
        // UserCenterMyCardAdapter as they are.
        lv_user_list.setAdapter(new UserCenterMyCardAdapter(this, data.getList_JsonMap("Data"), R.layout.item_user_center_my_card,
                new String[]{}, new int[]{}, 0));
    }
}
