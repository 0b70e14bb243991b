/*
 * Tests the user-center screens that load lists or values from the ApiServer: the account balance
 * and its failure toast, cards behind a login, coupons, and messages. login adds a user and stores
 * its id in "sp_userinfo" before a screen is built, and these screens read it as the current user.
 * row waits until the shared list id lv_user_list holds exactly n rows and then builds row i
 * through the adapter.
 */
package mall.hicar.com.hicar.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiServer;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.LoginActivity;
import mall.hicar.com.hicar.activity.UserCenterMyAccountActivity;
import mall.hicar.com.hicar.activity.UserCenterMyCardActivity;
import mall.hicar.com.hicar.activity.UserCenterMyDiscountActivity;
import mall.hicar.com.hicar.activity.UserSystemMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private static String login(String mobile) {
        // Api.server() is called here as well as in the tests; the tests rely on it giving back
        // the same server whose users they change.
        String uid = Api.server().addUser(mobile);
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_userinfo", 0).edit().putString("userid", uid).commit();
        return uid;
    }

    /** The list's row i once the answer has filled it with n rows. */
    private static View row(Activity a, int n, int i) {
        ListView lv = a.findViewById(R.id.lv_user_list);
        // Waiting for an exact count makes row(a, 4, 0) check the number of rows too, and a list
        // with a different count never satisfies the wait.
        Api.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        // getView with no recycled view builds the row without the ListView having laid it out.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountShowsTheBalanceAndAFailureToasts() throws Exception {
        ApiServer server = Api.server();
        server.users.get(login("13700000001")).put("balance", "66.50");
        TextView balance = Robolectric.buildActivity(UserCenterMyAccountActivity.class).setup().get().findViewById(R.id.tv_account_balance);
        Api.until(() -> balance.getText().toString().equals("66.50"));
        // failNext is given the call name, a code and a message; the second account screen then
        // shows that message as a toast instead of a balance.
        server.failNext("getUserBalance", "1000", "服务器繁忙");
        Robolectric.buildActivity(UserCenterMyAccountActivity.class).setup();
        Api.until(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutAUserTheCardsAskForLoginThenListTheUsersCards() {
        Api.server();
        UserCenterMyCardActivity a = Robolectric.buildActivity(UserCenterMyCardActivity.class).setup().get();
        // With no stored user, the card screen starts LoginActivity for a result right away.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        login("13700000002");
        // The userid is stored before RESULT_OK is handed back, so the screen finds a user when it
        // reloads the cards.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        View card = row(a, 4, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_card).getVisibility());
        assertEquals("全年洗车不限次", text(card, R.id.tv_card_content));
        assertEquals("剩余 5 次", text(row(a, 4, 1), R.id.tv_cardcard_num));
    }

    @Test
    public void theCouponsShowTheirTitleAndDiscount() {
        login("13700000003");
        Activity a = Robolectric.buildActivity(UserCenterMyDiscountActivity.class).setup().get();
        // The first coupon is a fixed amount ("20"); the second is a rate ("8.5折") with a minimum
        // spend of 30.
        View first = row(a, 2, 0), second = row(a, 2, 1);
        assertEquals("保养满减券", text(first, R.id.tv_item_discount_title));
        assertEquals("20", text(first, R.id.tv_item_discount_money));
        assertEquals("8.5折", text(second, R.id.tv_item_discount));
        assertEquals("消费满 30 可用", text(second, R.id.tv_item_discount_price));
    }

    @Test
    public void theMessagesListAndARowExpandsOnTap() {
        login("13700000004");
        Activity a = Robolectric.buildActivity(UserSystemMsgActivity.class).setup().get();
        View msg = row(a, 2, 1);
        TextView info = msg.findViewById(R.id.tv_item_msg_info);
        // A message row starts at two lines, and tapping rl_show sets the limit to
        // Integer.MAX_VALUE, so the whole text shows.
        assertEquals(2, info.getMaxLines());
        msg.findViewById(R.id.rl_show).performClick();
        assertEquals(Integer.MAX_VALUE, info.getMaxLines());
    }
}
