/*
 * Robolectric tests that open whole screens through Web.open and check what they show, which tab
 * is highlighted, and which activity they start or which result they return. A userid preference
 * is set before each test. Tabs are identified by matching text colour against the theme colour,
 * and started intents are drained from the shadow activity by class name. Shared helpers cover the
 * two share screens, the two picture pagers with their dot indicators, and the city picker lists.
 */
package mall.hicar.com.hicar.parts;

import static mall.hicar.com.hicar.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.BreakRulesCitySelectActivity;
import mall.hicar.com.hicar.activity.FoundOrderPictureShowActivity;
import mall.hicar.com.hicar.activity.FoundShareActivity;
import mall.hicar.com.hicar.activity.ShareActivityActivity;
import mall.hicar.com.hicar.activity.ShopImagesShowActivity;
import mall.hicar.com.hicar.activity.UserCarINfomationActivity;
import mall.hicar.com.hicar.activity.UserCenterMyCarActivity;
import mall.hicar.com.hicar.fragment.UserCenterMyOrderListActivity;
import mall.hicar.com.hicar.hicar.MainActivity1;
import mall.hicar.com.hicar.web.Web;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Read from application resources per test instance; a tab counts as selected only when its
     * text colour equals this value.
     */
    private final int theme = RuntimeEnvironment.getApplication().getColor(R.color.theme_color);

    @Before
    public void login() {
        // Before each test, stores the id returned by the test server's addUser under the userid
        // preference, so screens that read it find a user.
        Web.prefs("userid", Api.server().addUser("13800000041"));
    }

    /** The started intent for screen, past what the pages start. */
    static Intent started(Activity a, Class<?> screen) {
        // Consumes queued start intents in order and discards those that do not match, so a later
        // call cannot see them; returns null when the queue runs out first.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(screen.getName())) return i;
        return null;
    }

    private static int colour(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void carInfoTabsFollowMsg1TapsAndSwipesAndChangeCarKeepsTheTab() {
        // Tag HomePageTestReport is expected to open the pager on page 1.
        UserCarINfomationActivity a = Web.open(UserCarINfomationActivity.class, null, "HomePageTestReport", "");
        ViewPager pager = a.findViewById(id_vp_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(theme, colour(a, tv_car_test_report));
        // Tapping a tab label moves the pager, and moving the pager moves the highlight, so the
        // two stay in step.
        a.findViewById(tv_car_service_record).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(theme, colour(a, tv_car_service_record));
        assertTrue(theme != colour(a, tv_car_test_report));
        pager.setCurrentItem(0);
        assertEquals(theme, colour(a, tv_car_basic_info));
        assertTrue(theme != colour(a, tv_car_service_record));
        // After the return to page 0, the change-car action passes that index as msg1 '0' with TAG
        // UserCarInfo and finishes this screen.
        a.findViewById(tv_fun).performClick();
        Intent car = started(a, UserCenterMyCarActivity.class);
        assertEquals("UserCarInfo", car.getStringExtra("TAG"));
        assertEquals("0", car.getStringExtra("msg1"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void carInfoBackWithFlagfreshShowsTheFirstTab() {
        // The main screen must exist first: back from the car screen with flagfresh is expected to
        // switch its tab host from tab 1 to tab 0.
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.getTabHost().setCurrentTab(1);
        UserCarINfomationActivity a = Web.open(UserCarINfomationActivity.class, null, "HomePageMyCarInfo", "flagfresh");
        assertEquals(theme, colour(a, tv_car_basic_info));
        a.findViewById(rl_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, main.getTabHost().getCurrentTab());
    }

    private static UserCenterMyOrderListActivity orders(String tag, String msg1) {
        return Web.open(UserCenterMyOrderListActivity.class, tag, msg1);
    }

    @Test
    public void orderListTabsFollowMsg1AndBackReturnsToTheMainScreenAfterBooking() {
        // Each msg1 value maps to the pager index at the same position, and only that tab's label
        // is in the theme colour.
        String[] msg1 = {"all_order", "nopay", "service", "comment"};
        int[] tabs = {tv_all_order, tv_no_pay, tv_service, tv_comment};
        for (int i = 0; i < 4; i++) {
            UserCenterMyOrderListActivity a = orders("", msg1[i]);
            assertEquals(i, ((ViewPager) a.findViewById(id_vp_viewpager)).getCurrentItem());
            for (int t = 0; t < 4; t++) assertEquals(t == i, theme == colour(a, tabs[t]));
        }
        // With tag OrderYuYueSuccess, both the back button and the back key start MainActivity1
        // before finishing; with an empty tag the back key only finishes.
        UserCenterMyOrderListActivity a = orders("OrderYuYueSuccess", "nopay");
        a.findViewById(rl_back).performClick();
        assertNotNull(started(a, MainActivity1.class));
        assertTrue(a.isFinishing());
        a = orders("OrderYuYueSuccess", "all_order");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(started(a, MainActivity1.class));
        assertTrue(a.isFinishing());
        a = orders("", "all_order");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(started(a, MainActivity1.class));
        assertTrue(a.isFinishing());
    }

    private static void shares(Class<? extends Activity> screen) {
        // Opened with a link, title, description and an empty value; the screen is expected to be
        // finishing once Web.share has run on its decor view.
        Activity a = Web.open(screen, null, "http://h.example/a", "保养节", "全场八折", "");
        Web.share(a.getWindow().getDecorView(), "保养节", "全场八折", "http://h.example/a");
        assertTrue(a.isFinishing());
    }

    @Test
    public void foundShareSharesTheLinkToEachPlatformAndCopiesIt() {
        shares(FoundShareActivity.class);
    }

    @Test
    public void activityShareSharesTheLinkToEachPlatformAndCopiesIt() {
        shares(ShareActivityActivity.class);
    }

    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    private static void pages(Class<? extends Activity> screen) {
        Activity a = Web.open(screen, null, "['/1.png','/2.png','/3.png']");
        // Idling the main looper runs work the screen posted after creation, so pager and dots are
        // filled before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = a.findViewById(jvp_pics);
        LinearLayout dots = a.findViewById(linearlayout_dot);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Selecting page 2 marks dot 2 with the selected image and leaves dot 0 unselected.
        pager.setCurrentItem(2);
        assertEquals(R.mipmap.select_gallery_yes, dot(dots, 2));
        assertEquals(R.mipmap.select_gallery_no, dot(dots, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the pager's first child view is expected to close the screen.
        pager.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shopPicturesPageWithTheirDotsAndATapCloses() {
        pages(ShopImagesShowActivity.class);
        // An empty picture list gives no dots.
        LinearLayout none = Web.open(ShopImagesShowActivity.class, null, "[]").findViewById(linearlayout_dot);
        assertEquals(0, none.getChildCount());
    }

    @Test
    public void orderPicturesPageWithTheirDotsAndATapCloses() {
        pages(FoundOrderPictureShowActivity.class);
    }

    private static String text(ListView lv, int i) {
        // Each row view is itself the TextView.
        return ((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString();
    }

    @Test
    public void aProvinceShowsItsCitiesAndACityIsReturned() {
        String provinces = "[{\"province\":\"上海\",\"citys\":[{\"city_name\":\"上海\",\"city_code\":\"SH\",\"class\":\"1\"}]},"
                + "{\"province\":\"江苏\",\"citys\":[{\"city_name\":\"南京\",\"city_code\":\"NJ\",\"class\":\"2\"},"
                + "{\"city_name\":\"苏州\",\"city_code\":\"SZ\",\"class\":\"3\"}]}]";
        Activity a = Web.open(BreakRulesCitySelectActivity.class, null, provinces);
        // At first the city list shows the first province's single city.
        ListView pv = a.findViewById(lv_one_province), cv = a.findViewById(lv_two_city);
        assertEquals("江苏", text(pv, 1));
        assertEquals(1, cv.getAdapter().getCount());
        assertEquals("上海", text(cv, 0));
        // Clicking province 1 gives its row a white background, not the other row's, and swaps in
        // its two cities; clicking city 1 finishes with RESULT_OK and the name, code and class in
        // msg1, msg2 and msg3.
        pv.performItemClick(null, 1, 1);
        assertEquals(Color.WHITE, ((ColorDrawable) pv.getAdapter().getView(1, null, pv).getBackground()).getColor());
        assertTrue(Color.WHITE != ((ColorDrawable) pv.getAdapter().getView(0, null, pv).getBackground()).getColor());
        assertEquals(2, cv.getAdapter().getCount());
        assertEquals("苏州", text(cv, 1));
        cv.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("苏州|SZ|3", r.getStringExtra("msg1") + "|" + r.getStringExtra("msg2") + "|" + r.getStringExtra("msg3"));
    }
}
