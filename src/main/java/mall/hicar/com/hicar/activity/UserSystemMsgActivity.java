/*
 * Lists system messages for the logged-in user, fetched through the base class once login is
 * confirmed.
 */
package mall.hicar.com.hicar.activity;

import android.os.Bundle;
import android.widget.ListView;

import aym.util.json.JsonMap;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.UserSystemMsgAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;

import net.tsz.afinal.view.ViewInject;

/**
 * 系统消息，点一条展开全文
 */
public class UserSystemMsgActivity extends UserCenterBaseActivity {
    @ViewInject(id = R.id.lv_user_list)
    private ListView lv_user_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_list);
        initActivityTitle("系统消息", true, 0);
        getUserData(GetDataConfing.Action_System_Msg_Info);
    }

    @Override
    protected void showData(JsonMap<String, Object> data) {
        // No fields are mapped by name. The Data list goes to UserSystemMsgAdapter with the
        // item_user_system_msg layout.
        lv_user_list.setAdapter(new UserSystemMsgAdapter(this, data.getList_JsonMap("Data"), R.layout.item_user_system_msg,
                new String[]{}, new int[]{}, 0));
    }
}
