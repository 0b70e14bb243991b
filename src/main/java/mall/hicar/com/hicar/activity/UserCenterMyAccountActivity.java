/*
 * Shows the logged-in user's account balance, fetched through the base class's login-then-fetch
 * flow.
 */
package mall.hicar.com.hicar.activity;

import android.os.Bundle;
import android.widget.TextView;

import aym.util.json.JsonMap;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.getdata.GetDataConfing;

import net.tsz.afinal.view.ViewInject;

/**
 * 我的账户：余额
 */
public class UserCenterMyAccountActivity extends UserCenterBaseActivity {
    @ViewInject(id = R.id.tv_account_balance)
    private TextView tv_account_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_my_account);
        initActivityTitle("我的账户", true, 0);
        getUserData(GetDataConfing.Action_Yue_Data);
    }

    @Override
    protected void showData(JsonMap<String, Object> data) {
        // Shows Data.balance as the bare server text, without the label and currency sign that
        // OrderPaymentActivity adds.
        tv_account_balance.setText(data.getJsonMap("Data").getString("balance"));
    }
}
