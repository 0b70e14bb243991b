/*
 * Robolectric tests that feed JSON rows to the app's list adapters and check the row views they
 * bind. Rows come from JsonParseHelper. Each row is inflated fresh through getView with no convert
 * view, unless a test passes one to check recycling. The static helpers read text, drawable
 * resource ids, text colours and visibility by view id, and PartsTest reuses two of them. Several
 * tests also check selection state that the adapter reads from the caller's list, and clicks
 * reported through lambdas that append to a shared log. The last test counts Volley dispatcher
 * threads around adapter construction.
 */
package mall.hicar.com.hicar.parts;

import static mall.hicar.com.hicar.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit makes a new test class instance for each test method, so each test gets its own
     * started Activity, its own parent ListView and an empty log.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView parent = new ListView(a);
    private final StringBuilder log = new StringBuilder();
    /**
     * Passed where an adapter's constructor takes key and view-id arrays but the test maps no keys
     * to views.
     */
    private static final String[] NONE = {};
    private static final int[] NO_IDS = {};

    /**
     * Parses a JSON array into mutable row maps; tests that keep the returned list can later edit
     * or remove rows and call notifyDataSetChanged to see the adapter follow.
     */
    private static List<JsonMap<String, Object>> rows(String json) {
        return JsonParseHelper.getList_JsonMap(json);
    }

    /**
     * Passing null as the convert view makes the adapter inflate a new row on each call, so two
     * calls for the same position return different views and no state carries over through view
     * reuse.
     */
    private View row(BaseAdapter adapter, int i) {
        return adapter.getView(i, null, parent);
    }

    /**
     * Joins the text of each listed TextView with '|', so one assertion covers several fields in
     * order. An id missing from the row makes findViewById return null, and the call on it then
     * throws.
     */
    static String text(View row, int... ids) {
        StringJoiner j = new StringJoiner("|");
        for (int id : ids) j.add(((TextView) row.findViewById(id)).getText());
        return j.toString();
    }

    /**
     * Robolectric's shadow records which resource a drawable was loaded from, so tests compare
     * against R.mipmap and R.drawable ids instead of pixels.
     */
    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static int img(View row, int id) {
        return res(((ImageView) row.findViewById(id)).getDrawable());
    }

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void commentMarks() {
        List<JsonMap<String, Object>> data = rows("[{name:'专业',select:true},{name:'干净'}]");
        CommentMarkAdapter ad = new CommentMarkAdapter(a, data);
        assertEquals("专业", text(row(ad, 0), item_tv_mark_name));
        // Row 0 has select true and is expected to use the selected background; row 1, without the
        // key, gets the plain drawable.
        assertEquals(R.mipmap.icon_select_tag2, res(row(ad, 0).findViewById(ll_select_mark).getBackground()));
        assertEquals(R.drawable.comment_mark_xml, res(row(ad, 1).findViewById(ll_select_mark).getBackground()));
        // Editing the caller's list and notifying is expected to change getSelectData, so the
        // adapter computes it from the same list it was given.
        data.get(1).put("select", true);
        ad.notifyDataSetChanged();
        assertEquals(2, ad.getSelectData().size());
    }

    @Test
    public void commentTags() {
        List<JsonMap<String, Object>> data = rows("[{name:'准时'},{name:'热情',select:true}]");
        CommentTagAdapter ad = new CommentTagAdapter(a, data);
        assertEquals("准时", text(row(ad, 0), item_select_tag));
        assertEquals("热情", ad.getSelectData().get(0).getString("name"));
        // Removing the only selected row leaves getSelectData empty.
        data.remove(1);
        ad.notifyDataSetChanged();
        assertTrue(ad.getSelectData().isEmpty());
    }

    @Test
    public void setMeals() {
        // The name key is copied to the name view through the key/id arrays, while price and old
        // price are expected to be formatted in code with a unit and brackets, as the three-field
        // join below spells out.
        CreateOrderCaocanAdapter ad = new CreateOrderCaocanAdapter(a, rows("[{name:'小保养',price:'199',old_price:'299'},"
                + "{name:'大保养',price:'499',old_price:'699',isselect:true}]"), R.layout.item_create_order_caocan,
                new String[]{"name"}, new int[]{tv_item_caocan_name}, 0, (p, b) -> log.append(p + "" + b + ";"));
        View r0 = row(ad, 0), r1 = row(ad, 1);
        assertEquals("小保养|199元|(原价299)",
                text(r0, tv_item_caocan_name, tv_item_caocan_price, tv_item_caocan_oldpricce));
        // The divider shows on row 0 and is hidden on row 1, the last of two rows.
        assertTrue(shown(r0, view_line) && !shown(r1, view_line));
        assertTrue(((CheckBox) r1.findViewById(cb_item_caocan_select)).isChecked());
        r0.findViewById(cb_item_caocan_select).performClick();
        // 1true comes first, before any click, so binding row 1 with isselect true already reports
        // through the callback; the click on row 0's box then adds 0true.
        assertEquals("1true;0true;", log.toString());
    }

    @Test
    public void orderCoupons() {
        List<JsonMap<String, Object>> data = rows("[{title:'满100减20',desc:'保养可用'},{title:'洗车券',desc:'洗车可用',select:true}]");
        CreateOrderCouponActivityAdapter ad = new CreateOrderCouponActivityAdapter(a, data, p -> log.append(p));
        View r0 = row(ad, 0);
        assertEquals("满100减20|保养可用", text(r0, tv_item_coupon_name, tv_item_coupon_desc));
        // The image marks selection: row 1, with select true, gets the selected icon, and row 0
        // the unselected one.
        assertEquals(R.mipmap.icon_no_default_new, img(r0, cb_car_default));
        assertEquals(R.mipmap.icon_default_new, img(row(ad, 1), cb_car_default));
        assertEquals("洗车券", ad.getSelectData().get(0).getString("title"));
        // A click on the row container reports only the position, 1, to the lambda.
        row(ad, 1).findViewById(rl_select_service).performClick();
        assertEquals("1", log.toString());
        data.remove(1);
        ad.notifyDataSetChanged();
        assertTrue(ad.getSelectData().isEmpty());
    }

    @Test
    public void couponsAndCards() {
        // Row type picks the block: type 1 shows the coupon block and type 2 the card block, each
        // hiding the other.
        OrderCoponListAdapter ad = new OrderCoponListAdapter(a, rows("[{type:'1',can_use_price:'20',price:12.5,"
                + "title:'保养券',start_time:'2024-01-01',end_time:'2024-12-31'},"
                + "{type:'2',can_use_price:'50',title:'洗车卡',code:'C001'}]"),
                R.layout.item_order_copon_list, NONE, NO_IDS, 0);
        View r0 = row(ad, 0), r1 = row(ad, 1);
        assertTrue(shown(r0, rl_coupon_card) && !shown(r0, rl_card));
        // Row 0's price of 12.5 is expected to show as 13, a whole number. can_use_price 20 is
        // shown inside the discount label.
        assertEquals("本单优惠:20元|13|保养券|2024-01-01|2024-12-31", text(r0, tv_item_discount_price,
                tv_item_discount_money, tv_item_discount_title, tv_discount_item_starttime, tv_discount_item_endtime));
        assertTrue(shown(r1, rl_card) && !shown(r1, rl_coupon_card));
        assertEquals("本单可抵扣50元|洗车卡|C001",
                text(r1, item_tv_dicount_price, tv_card_content, tv_card_number));
    }

    @Test
    public void cardsToSelect() {
        OrderSelectCardAdapter ad = new OrderSelectCardAdapter(a, rows("[{card_name:'年卡',title:'洗车20次',"
                + "surplus_desc:'剩余5次',time_desc:'2024-12-31到期',select:true},{card_name:'次卡'}]"));
        View r0 = row(ad, 0);
        assertEquals("年卡|洗车20次|剩余5次|2024-12-31到期",
                text(r0, item_tv_card_name, item_tv_card_content, item_tv_surplus_time, item_tv_date));
        // select true on row 0 gives the selected card icon, and row 1 without select gives the
        // unselected one, so getSelectData counts 1.
        assertEquals(R.mipmap.icon_select_card, img(r0, cb_select));
        assertEquals(R.mipmap.icon_no_select_card, img(row(ad, 1), cb_select));
        assertEquals(1, ad.getSelectData().size());
    }

    @Test
    public void orderTrack() {
        OrderTrackInfoAdapter ad = new OrderTrackInfoAdapter(a, rows("[{content:'已完工',track_time:'10:30'},"
                + "{content:'已接车',track_time:'09:00'}]"), R.layout.item_order_track_info, NONE, NO_IDS, 0);
        View r0 = row(ad, 0), r1 = row(ad, 1);
        assertEquals("已完工|10:30", text(r0, tv_track_content, tv_track_time));
        // The first row's time uses the track colour and the second row's content the grey colour,
        // so the colour depends on the row's position; both are resolved from resources through
        // the Activity.
        assertEquals(a.getColor(R.color.track_text_color), colour(r0, tv_track_time));
        assertEquals(a.getColor(R.color.bg_Gray_light66), colour(r1, tv_track_content));
    }

    @Test
    public void addresses() {
        UserCenterAddressListAdapter ad = new UserCenterAddressListAdapter(a,
                rows("[{name:'张三',is_default:'1'},{name:'李四',is_default:'0'}]"),
                R.layout.item_user_center_address, new String[]{"name"}, new int[]{tv_address_name}, 0,
                p -> log.append("delete").append(p), p -> log.append("modify").append(p),
                p -> log.append("default").append(p), p -> log.append("info").append(p));
        View r0 = row(ad, 0), r1 = row(ad, 1);
        assertEquals("张三", text(r0, tv_address_name));
        // is_default '1' shows the default label and checks the box; '0' hides the label and
        // leaves the box unchecked.
        assertTrue(shown(r0, tv_default) && ((CheckBox) r0.findViewById(cb_address_default)).isChecked());
        assertTrue(!shown(r1, tv_default) && !((CheckBox) r1.findViewById(cb_address_default)).isChecked());
        // Clicks on row 1 are expected to reach the four lambdas as default, modify, delete and
        // info, each with position 1, giving the log string below.
        for (int id : new int[]{cb_address_default, ll_modify_address, ll_delete_address, ll_address_info})
            r1.findViewById(id).performClick();
        assertEquals("default1modify1delete1info1", log.toString());
    }

    @Test
    public void userCoupons() {
        UserCenterCouponAdapter ad = new UserCenterCouponAdapter(a, rows("[{title:'满减券',discount_type:'1',"
                + "discount_price:'30',item4:'满200可用'},"
                + "{title:'折扣券',discount_type:'2',discount_price:'8.5'}]"), R.layout.item_user_center_coupon,
                new String[]{"title"}, new int[]{item_tv_coupon_title}, 0);
        View r0 = row(ad, 0), r1 = row(ad, 1);
        assertEquals("满减券|30|满200可用", text(r0, item_tv_coupon_title, item_tv_coupon_price, tv_desc));
        // discount_type picks the block: '1' shows the saved-price block and hides the divider,
        // '2' shows the discount block and the divider.
        assertTrue(shown(r0, ll_save_price) && !shown(r0, ll_dicount) && !shown(r0, view_line));
        assertTrue(shown(r1, ll_dicount) && !shown(r1, ll_save_price) && shown(r1, view_line));
        assertEquals("8.5", text(r1, item_tv_coupon_discount));
        // rl_dowm toggles the detail block on the same view: the first click shows it and swaps
        // the arrow to the up icon, the second hides it again.
        r0.findViewById(rl_dowm).performClick();
        assertTrue(shown(r0, item_ll_coupon_info));
        assertEquals(R.mipmap.icon_coupon_up, img(r0, iv_down));
        r0.findViewById(rl_dowm).performClick();
        assertTrue(!shown(r0, item_ll_coupon_info));
    }

    @Test
    public void homeCars() {
        HomePageCarAdapter ad = new HomePageCarAdapter(a, rows("[{name:'宝马3系'},{name:'奥迪A4L'}]"),
                R.layout.item_homepage_car, new String[]{"name"}, new int[]{tv_item_name}, 0);
        View r1 = row(ad, 1);
        // The name view is a CheckBox filled through the key/id arrays.
        CheckBox cb = r1.findViewById(tv_item_name);
        assertEquals("奥迪A4L", cb.getText().toString());
        cb.performClick();
        // Selection lives in the adapter's getState list, indexed by position; a click on row 1
        // sets only that entry.
        assertTrue(ad.getState().get(1) && !ad.getState().get(0));
        assertEquals(Color.parseColor("#fc7c28"), colour(r1, tv_item_name));
        assertEquals(R.mipmap.icon_select_service, res(r1.findViewById(ll_item_need).getBackground()));
        // A freshly inflated row 1 comes back checked, so the checked state is restored from
        // getState and not kept only in the clicked view.
        assertTrue(((CheckBox) row(ad, 1).findViewById(tv_item_name)).isChecked());
    }

    @Test
    public void homeActivities() {
        // Status '0' rows are expected to show the half overlay and the past icon and to stay
        // clickable; status '1' rows hide both and are not clickable.
        HomePageActiAdapter ad = new HomePageActiAdapter(a, rows("[{status:'0',img:''},{status:'1',img:''}]"),
                R.layout.item_homepage_acti, NONE, NO_IDS, 0);
        View r0 = row(ad, 0), r1 = row(ad, 1);
        assertTrue(shown(r0, view_half) && shown(r0, iv_icon_past_acti));
        assertTrue(r0.findViewById(ll_layout_acti).isClickable() && !r1.findViewById(ll_layout_acti).isClickable());
        assertTrue(!shown(r1, view_half) && !shown(r1, iv_icon_past_acti));
    }

    @Test
    public void washDates() {
        // Today's date in yyyy-MM-dd keeps the rows current whenever the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JsonMap<String, Object>> data = new ArrayList<>();
        // Eight one-row arrays are parsed and appended; num equals the index, and only index 2
        // gets the far-future date.
        for (int i = 0; i < 8; i++)
            data.addAll(rows("[{date:'" + (i == 2 ? "2999-01-01" : today) + "',num:'" + i + "'}]"));
        WashCarOrderOppointmentTImeAdapter ad = new WashCarOrderOppointmentTImeAdapter(a, data);
        View r1 = row(ad, 1);
        assertEquals("1", text(r1, tv_item_time));
        // Row 1 is expected to have right padding 10, while row 2, whose date is not today, shows
        // empty text.
        assertEquals(10, r1.findViewById(ll_layout).getPaddingRight());
        assertEquals("", text(row(ad, 2), tv_item_time));
        // The divider shows on row 1 and not on row 7, the last of eight.
        assertTrue(shown(r1, view_line) && !shown(row(ad, 7), view_line));
        // Reusing row 1's view as convertView checks recycling: rebinding it for row 2 must clear
        // the text and reset the padding to 0, or row 1's values would show.
        View again = ad.getView(2, r1, parent);
        assertEquals("", text(again, tv_item_time));
        assertEquals(0, again.findViewById(ll_layout).getPaddingRight());
    }

    @Test
    public void myOrdersRebindButtonsAndLabelOnARecycledRow() {
        // The three trailing callbacks are null, and no button is clicked here.
        UserCenterMyOrderAdapter ad = new UserCenterMyOrderAdapter(a, rows("[{status:'50'},{status:'10'},{status:'100'}]"),
                R.layout.item_user_center_my_order, NONE, NO_IDS, 0, null, null, null);
        View v = row(ad, 0);
        assertEquals("已完成", text(v, tv_pay_status));
        assertTrue(!shown(v, tv_theme_stauts));
        // Row 0's view is reused for status '10', which is expected to show the action button and
        // the pay label; reusing it again for status '100' must restore the completed label.
        v = ad.getView(1, v, parent);
        assertTrue(shown(v, tv_theme_stauts));
        assertEquals("待支付|立即付款", text(v, tv_pay_status, tv_theme_stauts));
        assertEquals("已完成", text(ad.getView(2, v, parent), tv_pay_status));
    }

    @Test
    public void listAdaptersUseTheAppsRequestQueue() {
        // Volley's RequestQueue starts NetworkDispatcher threads when started, so an unchanged
        // count after building these adapters shows that none of them started a queue of its own;
        // the constructors must also accept the null arguments.
        long before = dispatchers();
        new GalleryOrderAdapter1(a, null);
        new UserCenterMyCarAdapter(a, rows("[]"), R.layout.item_user_center_my_car, NONE, NO_IDS, 0, null, null, null, null, null);
        new HomePgaeAllServiceAdapter(a, rows("[]"), null);
        new HomePageAllServiceItemAdapter(a, null);
        new HomePageCommentAdapter(a, rows("[]"), null);
        new FoundOrderListAdapter(a, rows("[]"), null);
        assertEquals(before, dispatchers());
    }

    private static long dispatchers() {
        // Counts live threads in the JVM that are Volley NetworkDispatcher instances; threads left
        // by other tests add equally to both readings.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }
}
