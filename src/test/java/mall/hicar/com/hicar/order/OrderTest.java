/*
 * Exercises ordering from end to end: home page, create-order screen, payment, and order list,
 * plus the repair plan and all-services screens. Before each test a fresh user with one car is
 * created and its ids are written into sp_userinfo, so every screen sees a logged-in user with a
 * current car. next asserts which activity was started and opens it with the same intent, chaining
 * screens as the app would. order seeds an order through OrderApi with a chosen status and total,
 * so the payment and list screens can be tested without the create flow. Balances are read back
 * from server.users.
 */
package mall.hicar.com.hicar.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiServer;
import api.OrderApi;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.H5WebViewActivity;
import mall.hicar.com.hicar.activity.HomePage4Activity;
import mall.hicar.com.hicar.activity.HomePageAllServiceActivity;
import mall.hicar.com.hicar.activity.HomePageCreateOrder1Activity;
import mall.hicar.com.hicar.activity.HomePageRepairPlanActivity;
import mall.hicar.com.hicar.activity.LoginActivity;
import mall.hicar.com.hicar.activity.OrderPaymentActivity;
import mall.hicar.com.hicar.fragment.UserCenterMyOrderListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private ApiServer server;
    private String uid;
    private SharedPreferences sp;

    @Before
    public void userWithCar() throws Exception {
        server = Api.server();
        // nextId makes each test's mobile number unique on the shared server.
        uid = server.addUser("1390000" + server.nextId());
        String car = server.addCar(uid, new JSONObject().put("title", "宝马3系").put("style_id", "3001").put("km", "4600"));
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp_userinfo", 0);
        // The brand, series, style, car id, title and mileage stored here mark the new car as the
        // current one, which the order screens read.
        sp.edit().putString("userid", uid).putString("brand_id", "3").putString("series_id", "301").putString("style_id", "3001")
                .putString("car_id", car).putString("car_account", "宝马3系").putString("car_km", "4600").commit();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The screen the activity started, checked and opened. */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // getNextStartedActivity removes the intent it returns; if nothing was started it returns
        // null and the component read fails the test.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    private static ListView list(Activity a, int id) {
        ListView lv = a.findViewById(id);
        Api.until(() -> lv.getAdapter() != null);
        return lv;
    }

    private static View row(ListView lv, int position, int id) {
        return lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView orders(FragmentActivity a, int index) {
        // Order-list fragments are told apart by their index argument (0 for all orders, 1 for
        // unpaid). Null comes back until the fragment is attached, which is why callers also wait
        // on it being non-null.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("index") == index) return f.getView().findViewById(R.id.lv_my_order);
        return null;
    }

    private String order(String status, String total) throws Exception {
        JSONArray rows = new JSONArray().put(new JSONObject().put("item_name", "小保养").put("price", total));
        // The order has one line whose price equals the total. Its status is set on the object
        // OrderApi.add returns before the order id is read from it.
        return OrderApi.add(server, uid, rows, "保养", "1").put("status", status).getString("order_id");
    }

    @Test
    public void aMaintenanceOrderGoesFromTheHomePageThroughPaymentIntoTheOrderList() throws Exception {
        // Gives the user enough balance to pay the 598.00 total in full.
        server.users.get(uid).put("balance", "1000.00");
        HomePage4Activity home = open(HomePage4Activity.class, new Intent());
        GridView grid = home.findViewById(R.id.gv_homedata);
        Api.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // With a logged-in user who has a car, the first grid item opens the create-order screen
        // directly.
        grid.performItemClick(null, 0, 0);
        HomePageCreateOrder1Activity create = next(home, HomePageCreateOrder1Activity.class);
        list(create, R.id.lv_service_project);
        // The preselected projects total 598.00.
        assertEquals("合计：￥598.00", text(create, R.id.tv_order_total));
        RecyclerView dates = create.findViewById(R.id.rv_order_date);
        // Builds and binds a date holder at position 1 by hand; clicking its view runs the
        // adapter's listener and picks the second date.
        RecyclerView.ViewHolder day = dates.getAdapter().createViewHolder(dates, 0);
        dates.getAdapter().bindViewHolder(day, 1);
        day.itemView.performClick();
        // With a project and a date chosen, submitting creates the order, finishes this screen and
        // opens payment.
        create.findViewById(R.id.tv_submit_order).performClick();
        Api.until(create::isFinishing);
        OrderPaymentActivity pay = next(create, OrderPaymentActivity.class);
        ListView prices = list(pay, R.id.lv_order_price);
        Api.until(() -> text(pay, R.id.tv_balance).equals("账户余额：￥1000.00"));
        // Row 1 of the price list is the total line.
        assertEquals("合计", ((TextView) row(prices, 1, R.id.tv_price_item_name)).getText().toString());
        assertEquals("￥598.00", ((TextView) row(prices, 1, R.id.tv_price_item_price)).getText().toString());
        pay.findViewById(R.id.tv_pay).performClick();
        Api.until(pay::isFinishing);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals("OrderYuYueSuccess", done.getStringExtra("TAG"));
        // A successful payment opens the order list with TAG OrderYuYueSuccess; the test opens
        // that screen with the same intent.
        UserCenterMyOrderListActivity mine = open(UserCenterMyOrderListActivity.class, done);
        Api.until(() -> orders(mine, 0) != null && orders(mine, 0).getAdapter() != null);
        assertEquals(1, orders(mine, 0).getAdapter().getCount());
        assertEquals("待预约", ((TextView) row(orders(mine, 0), 0, R.id.tv_pay_status)).getText().toString());
        // Paying deducts the total: 1000.00 − 598.00 = 402.00.
        assertEquals("402.00", server.users.get(uid).getString("balance"));
    }

    @Test
    public void theOrderScreenNeedsALoginAProjectAndADate() {
        // Without a userid, the create-order screen asks for a login through
        // startActivityForResult.
        sp.edit().remove("userid").commit();
        // msg1 lists the project ids to preselect; for "1,6" the total comes to 766.00.
        Intent i = new Intent().putExtra("msg1", "1,6").putExtra("TAG", "createOrder1");
        HomePageCreateOrder1Activity anon = open(HomePageCreateOrder1Activity.class, i);
        assertEquals(LoginActivity.class.getName(), shadowOf(anon).getNextStartedActivityForResult().intent.getComponent().getClassName());
        sp.edit().putString("userid", uid).commit();
        HomePageCreateOrder1Activity a = open(HomePageCreateOrder1Activity.class, i);
        ListView lv = list(a, R.id.lv_service_project);
        assertEquals("合计：￥766.00", text(a, R.id.tv_order_total));
        // A date is checked first, so submitting with projects but no date is refused.
        a.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("请选择预约日期", ShadowToast.getTextOfLatestToast());
        // Unselecting row 0 drops the total from 766.00 to 168.00, so row 0 costs 598.00.
        row(lv, 0, R.id.rl_select_service).performClick();
        assertEquals("合计：￥168.00", text(a, R.id.tv_order_total));
        row(lv, 2, R.id.rl_select_service).performClick();
        // With rows 0 and 2 unselected nothing is chosen, and the project check refuses the submit
        // without creating an order.
        a.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("请选择服务项目", ShadowToast.getTextOfLatestToast());
        assertNull(server.orders.get(uid));
        // The more icon opens the web view with the project name as msg2.
        row(lv, 0, R.id.iv_more).performClick();
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("小保养", h5.getStringExtra("msg2"));
    }

    @Test
    public void theRepairPlanPicksWhatIsDueAndBooksTheChosenItems() {
        HomePageRepairPlanActivity plan = open(HomePageRepairPlanActivity.class, new Intent().putExtra("TAG", "HomePageRepairPlan1"));
        ListView lv = list(plan, R.id.lv_repair_plan);
        // Tapping toggles a row. After row 2 is added the ids sent are "1,6", and tapping rows 0
        // and 2 again leaves nothing selected. So row 0 is the only row chosen on arrival.
        row(lv, 2, R.id.rl_select_service).performClick();
        plan.findViewById(R.id.tv_repair_order).performClick();
        Intent order = shadowOf(plan).getNextStartedActivity();
        assertEquals(HomePageCreateOrder1Activity.class.getName(), order.getComponent().getClassName());
        assertEquals("1,6", order.getStringExtra("msg1"));
        row(lv, 0, R.id.rl_select_service).performClick();
        row(lv, 2, R.id.rl_select_service).performClick();
        plan.findViewById(R.id.tv_repair_order).performClick();
        // With nothing selected, booking is refused with a toast and no screen is started.
        assertEquals("请选择保养项目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plan).getNextStartedActivity());
    }

    @Test
    public void allServicesListsTheCategoriesAndOpensTheOrderScreen() {
        HomePageAllServiceActivity all = open(HomePageAllServiceActivity.class, new Intent());
        ListView lv = list(all, R.id.lv_all_service);
        // Three categories are listed; each row holds its own grid of services, and the second
        // service of the first one opens ordering with msg1 "2".
        assertEquals(3, lv.getAdapter().getCount());
        ((GridView) row(lv, 0, R.id.gv_service_info_item)).performItemClick(null, 1, 1);
        Intent order = shadowOf(all).getNextStartedActivity();
        assertEquals(HomePageCreateOrder1Activity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("msg1"));
    }

    @Test
    public void payingNeedsTheBalanceAndOnlyUnpaidOrdersShowPay() throws Exception {
        String id = order("10", "368.00");
        // The test never gives this user a balance; paying the unpaid 368.00 order is refused with
        // a toast, and the screen stays open.
        OrderPaymentActivity pay = open(OrderPaymentActivity.class, new Intent().putExtra("msg1", id).putExtra("TAG", ""));
        Api.until(() -> pay.findViewById(R.id.tv_pay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.tv_pay).performClick();
        Api.until(() -> "账户余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        String done = order("50", "98.00");
        OrderPaymentActivity seen = open(OrderPaymentActivity.class, new Intent().putExtra("msg1", done).putExtra("TAG", ""));
        list(seen, R.id.lv_order_price);
        // An order with status 50 shows its prices but no pay button.
        assertEquals(View.GONE, seen.findViewById(R.id.tv_pay).getVisibility());
    }

    @Test
    public void theOrderListFiltersByTabCancelsAndOpensOrders() throws Exception {
        // Statuses 10, 0 and 50 make one unpaid, one cancellable and one finished order. The all
        // tab lists them newest first, so row 0 is the finished order and row 2 is the unpaid one.
        String unpaid = order("10", "368.00");
        order("0", "100.00");
        String finished = order("50", "98.00");
        UserCenterMyOrderListActivity mine = open(UserCenterMyOrderListActivity.class,
                new Intent().putExtra("TAG", "").putExtra("msg1", "all_order"));
        Api.until(() -> orders(mine, 1) != null && orders(mine, 1).getAdapter() != null && orders(mine, 0).getAdapter() != null);
        ListView all = orders(mine, 0);
        assertEquals(3, all.getAdapter().getCount());
        assertEquals(1, orders(mine, 1).getAdapter().getCount());
        // The gray button on a finished order and the theme button on an unpaid one each open a
        // screen with that order's id as msg1.
        row(all, 0, R.id.tv_gray_status).performClick();
        assertEquals(finished, shadowOf(mine).getNextStartedActivity().getStringExtra("msg1"));
        row(all, 2, R.id.tv_theme_stauts).performClick();
        assertEquals(unpaid, shadowOf(mine).getNextStartedActivity().getStringExtra("msg1"));
        // The gray button on the status 0 order cancels it, and its 100.00 total is credited to
        // the user's balance.
        row(all, 1, R.id.tv_gray_status).performClick();
        Api.until(() -> "已取消".equals(((TextView) row(orders(mine, 0), 1, R.id.tv_pay_status)).getText().toString()));
        assertEquals("100.00", server.users.get(uid).getString("balance"));
        // Switching to the unpaid tab and cancelling its only order empties that tab, and the
        // order then shows as cancelled in row 2 of the all tab.
        mine.findViewById(R.id.tv_no_pay).performClick();
        row(orders(mine, 1), 0, R.id.tv_gray_status).performClick();
        Api.until(() -> orders(mine, 1).getAdapter().getCount() == 0);
        mine.findViewById(R.id.tv_all_order).performClick();
        Api.until(() -> "已取消".equals(((TextView) row(orders(mine, 0), 2, R.id.tv_pay_status)).getText().toString()));
    }
}
