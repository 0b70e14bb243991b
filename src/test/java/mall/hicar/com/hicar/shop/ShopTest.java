/*
 * Robolectric tests for the shop screens: the nearest-first shop list, a shop's detail page, shop
 * comments, picking a wash shop and ordering, car-knowledge items, and chat. Each test opens a
 * screen with string extras through open, waits for a list to fill through list, and builds single
 * rows through row. It checks which screen was started next through next, which flattens the
 * intent into a "Class|TAG|msg1|msg2" string. login adds a user on the ApiServer and stores its id
 * under "userid" in "sp_userinfo", and the screens read that key as the current user. Some cases
 * are set up by changing the server's data directly, such as a shop's pictures.
 */
package mall.hicar.com.hicar.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.FoundMyOrderActivity;
import mall.hicar.com.hicar.activity.HicarShopInfoActivity1;
import mall.hicar.com.hicar.activity.HomeCarActivity;
import mall.hicar.com.hicar.activity.HomePageShopActivity;
import mall.hicar.com.hicar.activity.WashCarSelectShopActivity;
import mall.hicar.com.hicar.chat.ChatActivity;
import mall.hicar.com.hicar.hicar.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own Api.server()
     * result.
     */
    private final ApiServer server = Api.server();

    /**
     * The first message goes under "TAG" and later ones under "msg1", "msg2" and so on. For
     * example, open(X, "", "1", "2.0km") sets TAG "", msg1 "1" and msg2 "2.0km". With no messages,
     * no extras are set at all. setup() takes the activity through create, start, resume and
     * visible.
     */
    private static <T extends Activity> T open(Class<T> c, String... msgs) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < msgs.length; k++) i.putExtra(k == 0 ? "TAG" : "msg" + k, msgs[k]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static ListView list(Activity a, int id) {
        ListView lv = a.findViewById(id);
        // The wait needs both an adapter and at least one row, so every list these tests read must
        // have data on the server.
        Api.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    private static View row(ListView lv, int position, int id) {
        // Builds the row through the adapter's getView with no view to recycle, so a row's child
        // can be read or clicked without the ListView having laid out.
        return lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    /** The next started screen as "Class|TAG|msg1|msg2" (unset extras left out). */
    private static String next(Activity a) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so two calls in a row
        // see two different starts.
        Intent i = shadowOf(a).getNextStartedActivity();
        // Drops everything up to the last dot, so ".activity.HicarShopInfoActivity1" becomes
        // "HicarShopInfoActivity1".
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // An extra that is set but empty still adds a bare "|". That is why a start with TAG "",
        // msg1 "1" and msg2 "4.8km" reads "HicarShopInfoActivity1||1|4.8km".
        for (String k : new String[]{"TAG", "msg1", "msg2"}) if (i.hasExtra(k)) s.append('|').append(i.getStringExtra(k));
        return s.toString();
    }

    private String login() {
        String uid = server.addUser("13800138008");
        // commit() writes before it returns, so the next screen opened or click made already sees
        // the userid.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_userinfo", Context.MODE_PRIVATE).edit().putString("userid", uid).commit();
        return uid;
    }

    @Test
    public void shopListNearestFirstOpensTheShop() {
        // The position is set on the application before the list opens, and the first shop then
        // shows a distance of "0.0km".
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setLat(31.229);
        app.setLng(121.452);
        HomePageShopActivity a = open(HomePageShopActivity.class);
        // With no TAG the back button is hidden; with TAG "HomePgae", spelled as the screen checks
        // it, it is shown.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_back).getVisibility());
        ListView lv = list(a, R.id.lv_shop_list);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("静安店", ((TextView) row(lv, 0, R.id.item_tv_shop_name)).getText().toString());
        assertEquals("0.0km", ((TextView) row(lv, 0, R.id.item_tv_location_shop_distance)).getText().toString());
        // Row 1 is the second-nearest shop. Its start carries an empty TAG, the shop id "1" in
        // msg1 and the distance "4.8km" in msg2.
        lv.performItemClick(null, 1, 1);
        assertEquals("HicarShopInfoActivity1||1|4.8km", next(a));
        assertEquals(View.VISIBLE, open(HomePageShopActivity.class, "HomePgae").findViewById(R.id.btn_back).getVisibility());
    }

    @Test
    public void shopInfoShowsServicesPicturesAndComments() throws Exception {
        // TAG is empty, msg1 is the shop id and msg2 is the distance text.
        HicarShopInfoActivity1 a = open(HicarShopInfoActivity1.class, "", "1", "2.0km");
        TextView name = a.findViewById(R.id.tv_shop_name);
        // The shop's fields are filled from a server answer, so the test waits for the name before
        // reading the others.
        Api.until(() -> name.getText().length() > 0);
        assertEquals("上海市徐汇区漕溪北路88号", ((TextView) a.findViewById(R.id.tv_shop_address)).getText().toString());
        assertEquals(4.8f, ((RatingBar) a.findViewById(R.id.rb_shop_score)).getRating(), 0.01);
        ListView services = list(a, R.id.lv_shop_service);
        // The price is shown with a "￥" sign and two decimals.
        assertEquals("￥698.00", ((TextView) row(services, 1, R.id.tv_item_service_price)).getText().toString());
        services.performItemClick(null, 1, 1);
        assertEquals("HomePageCreateOrder1Activity|createOrder1|2", next(a));
        a.findViewById(R.id.iv_shop_image).performClick();
        Intent pics = shadowOf(a).getNextStartedActivity();
        // The picture screen gets the shop's picture URLs as a JSON array string in msg1; shop 1
        // has two.
        assertEquals(2, new JSONArray(pics.getStringExtra("msg1")).length());
        a.findViewById(R.id.tv_shop_comment).performClick();
        assertEquals("FoundMyOrderActivity|HiCarShopInfo|1", next(a));

        // Index 1 of the server's shops is the one opened below with id "2". Its pictures are
        // emptied only until that screen has loaded, then restored before the click. The click
        // therefore depends on what the screen loaded, and starts nothing.
        JSONObject pudong = server.list("shops").getJSONObject(1);
        JSONArray pictures = pudong.getJSONArray("pictures");
        pudong.put("pictures", new JSONArray());
        HicarShopInfoActivity1 none = open(HicarShopInfoActivity1.class, "", "2", "");
        TextView noneName = none.findViewById(R.id.tv_shop_name);
        Api.until(() -> noneName.getText().length() > 0);
        pudong.put("pictures", pictures);
        none.findViewById(R.id.iv_shop_image).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());

        // An id the server has no shop for ends in the "门店不存在" toast.
        open(HicarShopInfoActivity1.class, "", "99", "");
        Api.until(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsOfAShopOrAllAndTheirPictures() throws Exception {
        // An empty msg1 lists the comments of all shops (4); msg1 "1" narrows the list to shop 1
        // (2).
        ListView all = list(open(FoundMyOrderActivity.class, "HiCarShopInfo", ""), R.id.lv_found_order);
        assertEquals(4, all.getAdapter().getCount());
        FoundMyOrderActivity a = open(FoundMyOrderActivity.class, "HiCarShopInfo", "1");
        ListView lv = list(a, R.id.lv_found_order);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("王先生", ((TextView) row(lv, 0, R.id.tv_order_name_item)).getText().toString());
        // Clicking a comment's picture strip starts a screen whose msg1 is that comment's picture
        // URLs as a JSON array.
        row(lv, 0, R.id.id_recyclerview_horizontal).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(new JSONArray(i.getStringExtra("msg1")).getString(1).endsWith("/upload/comment_1b.png"));
    }

    @Test
    public void washNeedsAUserThenCreatesAnOrderToPay() throws Exception {
        WashCarSelectShopActivity a = open(WashCarSelectShopActivity.class);
        ListView lv = list(a, R.id.lv_wash_shop);
        assertEquals(2, lv.getAdapter().getCount());
        // No userid is stored yet, so the wash button sends the user to LoginActivity.
        row(lv, 1, R.id.item_go_wash_pu).performClick();
        assertEquals("LoginActivity", next(a));

        String uid = login();
        // After login, the row's other wash button asks the server for an order.
        // peekNextStartedActivity waits for the start without taking it off the queue, so next(a)
        // can still read it.
        row(lv, 1, R.id.item_go_wash_jing).performClick();
        Api.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The user's last order is the one this click just created.
        JSONObject order = server.orders.get(uid).getJSONObject(server.orders.get(uid).length() - 1);
        assertEquals("OrderPaymentActivity|WashCar|" + order.getString("order_id"), next(a));
        // Shop id, total and status are joined with "|" so that one assertion checks all three.
        assertEquals("3|68.00|10", order.getString("shop_id") + "|" + order.getString("total") + "|" + order.getString("status"));
    }

    @Test
    public void carKnowledgeShareLikeAndPicture() {
        HomeCarActivity a = open(HomeCarActivity.class);
        ListView lv = list(a, R.id.lv_home_car);
        row(lv, 0, R.id.iv_share).performClick();
        assertEquals("FoundShareActivity|http://m.autoshop.example/app.php/knowledge?id=1|机油多久换一次？", next(a));
        row(lv, 0, R.id.iv_found_item_image).performClick();
        assertEquals("H5WebViewActivity|foundInfoActivity|http://m.autoshop.example/app.php/knowledge?id=1|机油多久换一次？", next(a));
        // Liking with no stored user only shows the "请先登录" toast.
        row(lv, 0, R.id.iv_like).performClick();
        Api.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        login();
        row(lv, 0, R.id.iv_like).performClick();
        // After login the row's like count becomes "13", and a freshly opened list shows the same,
        // so the like is kept on the server.
        Api.until(() -> ((TextView) row(lv, 0, R.id.tv_item_found_like)).getText().toString().equals("13"));
        ListView again = list(open(HomeCarActivity.class), R.id.lv_home_car);
        assertEquals("13", ((TextView) row(again, 0, R.id.tv_item_found_like)).getText().toString());
    }

    @Test
    public void chatKeepsSentTextsAndSkipsEmptyOnes() {
        ChatActivity a = open(ChatActivity.class);
        TextView et = a.findViewById(R.id.et_chat_msg);
        // Text that is only spaces is not sent, and the list stays empty.
        et.setText("  ");
        a.findViewById(R.id.tv_chat_send).performClick();
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_chat)).getAdapter().getCount());
        et.setText("洗车要预约吗？");
        a.findViewById(R.id.tv_chat_send).performClick();
        // A sent message clears the input, and a newly opened chat still lists it first, so sent
        // texts outlive the activity.
        assertEquals("", et.getText().toString());
        ListView kept = open(ChatActivity.class).findViewById(R.id.lv_chat);
        assertEquals("洗车要预约吗？", kept.getAdapter().getItem(0));
    }
}
