/*
 * Lists the logged-in user's coupons, loaded through the base class's login-then-fetch flow.
 */
package mall.hicar.com.hicar.activity;

import android.os.Bundle;
import android.widget.ListView;

import aym.util.json.JsonMap;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.UserCenterMyDiscountAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;

import net.tsz.afinal.view.ViewInject;

/**
 * 我的优惠券
 */
public class UserCenterMyDiscountActivity extends UserCenterBaseActivity {
    @ViewInject(id = R.id.lv_user_list)
    private ListView lv_user_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_list);
        initActivityTitle("我的优惠券", true, 0);
        getUserData(GetDataConfing.Action_User_Coupon_List);
    }

    @Override
    protected void showData(JsonMap<String, Object> data) {
        // Only each Data entry's title is mapped by name, to tv_item_discount_title in the
        // item_user_center_my_discount row.
        lv_user_list.setAdapter(new UserCenterMyDiscountAdapter(this, data.getList_JsonMap("Data"), R.layout.item_user_center_my_discount,
                new String[]{"title"}, new int[]{R.id.tv_item_discount_title}, 0));
    }
}
