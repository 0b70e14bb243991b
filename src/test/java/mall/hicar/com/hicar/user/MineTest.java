/*
 * Tests the "mine" screen for a visitor and for a logged-in user. With no stored userid, the three
 * rows tried each start LoginActivity. Once a userid is stored and the screen is paused and
 * resumed, it shows the user's mobile, balance and counts. Each row then starts its own screen
 * with TAG "", and the order rows differ only by msg1.
 */
package mall.hicar.com.hicar.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import api.ApiServer;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.HomeMine3Activity;
import mall.hicar.com.hicar.activity.LoginActivity;
import mall.hicar.com.hicar.activity.UserCenterMyAccountActivity;
import mall.hicar.com.hicar.activity.UserCenterMyCarActivity;
import mall.hicar.com.hicar.activity.UserCenterMyCardActivity;
import mall.hicar.com.hicar.activity.UserCenterMyDiscountActivity;
import mall.hicar.com.hicar.activity.UserSystemMsgActivity;
import mall.hicar.com.hicar.fragment.UserCenterMyOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Test
    public void withoutAUserRowsOpenLoginAfterLoginItShowsTheUserAndRowsOpenTheirScreens() throws Exception {
        ApiServer server = Api.server();
        // The controller is kept so the screen can be paused and resumed after a user is stored.
        ActivityController<HomeMine3Activity> c = Robolectric.buildActivity(HomeMine3Activity.class).setup();
        HomeMine3Activity a = c.get();
        for (int id : new int[]{R.id.ll_mine_head, R.id.tv_mine_nopay, R.id.ll_mine_msg}) {
            a.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        String uid = server.addUser("13900000003");
        // The balance is written straight into the server's user record so the screen has a known
        // value to show.
        server.users.get(uid).put("balance", "88.00");
        a.getSharedPreferences("sp_userinfo", 0).edit().putString("userid", uid).commit();
        // The userid is stored after setup, so only the pause and resume make the screen load the
        // user.
        c.pause().resume();
        TextView mobile = a.findViewById(R.id.tv_mine_mobile);
        Api.until(() -> mobile.getText().toString().equals("13900000003"));
        int[] ids = {R.id.tv_mine_balance, R.id.tv_mine_coupon_num, R.id.tv_mine_card_num, R.id.tv_mine_msg_num};
        // The balance comes from the record set above; the coupon, card and unread-message counts
        // are what the server answers for this user.
        String[] texts = {"88.00", "2", "4", "2 条未读"};
        for (int i = 0; i < ids.length; i++) assertEquals(texts[i], ((TextView) a.findViewById(ids[i])).getText().toString());
        // Each entry holds the view id, the screen it must start, and the expected msg1, or null
        // when msg1 must be unset.
        Object[][] rows = {{R.id.ll_mine_account, UserCenterMyAccountActivity.class, null},
                {R.id.ll_mine_discount, UserCenterMyDiscountActivity.class, null}, {R.id.ll_mine_card, UserCenterMyCardActivity.class, null},
                {R.id.tv_mine_car, UserCenterMyCarActivity.class, null}, {R.id.ll_mine_msg, UserSystemMsgActivity.class, null},
                {R.id.tv_mine_order, UserCenterMyOrderListActivity.class, "all_order"}, {R.id.tv_mine_nopay, UserCenterMyOrderListActivity.class, "nopay"},
                {R.id.tv_mine_service, UserCenterMyOrderListActivity.class, "service"}, {R.id.tv_mine_comment, UserCenterMyOrderListActivity.class, "comment"}};
        for (Object[] row : rows) {
            a.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // assertEquals with null passes only when msg1 is absent, so the non-order rows must
            // not set it.
            assertEquals(row[2], next.getStringExtra("msg1"));
            assertEquals("", next.getStringExtra("TAG"));
        }
    }
}
