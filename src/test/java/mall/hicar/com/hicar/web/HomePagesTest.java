/*
 * Tests the two home pages: loading the city, location, index and car data, and what each tap
 * starts with and without a user or a car. Location comes from LocationClient.setTestLocation,
 * which xuhui sets for a fix and noFix clears after every test. The Web helpers build the screens,
 * store preferences and users, and read the next start as a string like "Class|TAG|msg1". Expected
 * values come from the ApiServer s, such as its home items, banners and h5 base, so the checks
 * follow the server's data.
 */
package mall.hicar.com.hicar.web;

import static mall.hicar.com.hicar.web.Web.await;
import static mall.hicar.com.hicar.web.Web.next;
import static mall.hicar.com.hicar.web.Web.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.location.LocationClient;

import java.lang.reflect.Field;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.HomePage4Activity;
import mall.hicar.com.hicar.activity.HomePageActivity3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

/** HomePageActivity3, and HomePage4Activity's handlers. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private final ApiServer s = Api.server();

    /**
     * Clearing the fix after each test keeps one test's location out of the next; it is also
     * called mid-test to drop the fix.
     */
    @After
    public void noFix() {
        LocationClient.setTestLocation(null, null, null, 0, 0);
    }

    private static void xuhui() {
        // Sets province, city, a city code and coordinates for the next location request.
        LocationClient.setTestLocation("上海", "上海市", "289", 31.188, 121.437);
    }

    private static int count(View v) {
        // Adapter views are counted by their adapter's items, and other groups by their child
        // views.
        return v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter().getCount() : ((ViewGroup) v).getChildCount();
    }

    private static void dialog(int id) {
        // Clicks a button in the last dialog shown and checks that the click closed it.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        assertTrue(!d.isShowing());
    }

    private static HomePageActivity3 home3() {
        return Web.home(HomePageActivity3.class);
    }

    private static HomePage4Activity home4() {
        return Web.home(HomePage4Activity.class);
    }

    @Test
    public void theOldHomePageLoadsCitiesLocationAndTheIndex() throws Exception {
        // This activity is only created, not started, so the location row starts nothing yet.
        HomePageActivity3 early = Robolectric.buildActivity(HomePageActivity3.class).create().get();
        early.findViewById(R.id.rl_location_success_info).performClick();
        assertEquals(null, next(early));
        HomePageActivity3 a = home3();
        // With no fix set, the page shows a dialog, the report prompt is shown, and the enter-shop
        // row is hidden.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("?还没检测过车辆? 点我", text(a, R.id.tv_test_report_grade) + text(a, R.id.tv_test_report_info));
        assertEquals(View.GONE, a.findViewById(R.id.ll_enter_shop).getVisibility());
        a.findViewById(R.id.rl_location_success_info).performClick();
        dialog(R.id.white_two_button);
        // An intent with no component reads as its action followed by its data, null here.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS null", next(a));
        Web.prefs("userid", Web.carUser(s, "17709040301", "沪A12345"), "car_brand", "沪A12345", "car_image", "x");
        Web.car();
        xuhui();
        a = home3();
        assertEquals("上海市", text(a, R.id.tv_address));
        // The grid and the banner row must show as many entries as the server lists.
        assertEquals(s.list("homeItems").length(), count(a.findViewById(R.id.gv_homedata)));
        assertEquals(s.list("banners").length(), count(a.findViewById(R.id.i_ll_guanggao_zhishiqi)));
        assertEquals(3, count(a.findViewById(R.id.lv_shop_info_comment)));
        assertEquals("徐汇店", text(a, R.id.tv_location_shop_name));
        assertEquals("85查看问题及解决方案", text(a, R.id.tv_test_report_grade) + text(a, R.id.tv_test_report_info));
        assertEquals("原厂机油套餐", text(a, R.id.tv_recommend_name));
        assertEquals("沪A12345", text(a, R.id.tv_homepage_car_title));
        // A fix outside Shanghai leaves the address at "上海" rather than the new city.
        LocationClient.setTestLocation("浙江", "杭州市", "179", 30.27, 120.15);
        assertEquals("上海", text(home3(), R.id.tv_address));
    }

    @Test
    public void theOldHomePagesHandlersOpenWhatTheyNameWithAndWithoutAUser() throws Exception {
        xuhui();
        // Each row holds the view id, the start expected with no user, and the start expected with
        // a user; null means the same as with no user.
        String h5 = s.seed.optString("h5") + "/app.php/", login = "LoginActivity", info = "UserCarINfomationActivity|HomePage";
        Object[][] rows = {{R.id.rl_call, login, "UserSystemMsgActivity"}, {R.id.rl_my_car_yes, login, info + "MyCarInfo|"},
                {R.id.ll_car_price, "H5WebViewActivity|HomePagenoUid|" + h5 + "site/carprice", null},
                {R.id.ll_home_breakrules_query, login, "WZSelectInfoActivity|310100|上海市|沪A12345|E1|"},
                {R.id.ll_home_recommend, login, "H5WebViewActivity|HomePgaeh5|" + h5 + "item?id=7&style_id=3"},
                {R.id.ll_home_repair_select, "UserCenterAddCarMainActivity|HomePageRepairPlan", "HomePageRepairPlanActivity|HomePageRepairPlan1"},
                {R.id.ll_homepage_answer, "HomeCarActivity", null}, {R.id.ll_homepage_wash, login, "WashCarSelectShopActivity"},
                {R.id.ll_select_surance, "android.intent.action.DIAL tel:4000000000", null},
                {R.id.ll_test_repprt, login, info + "TestReport|"},
                {R.id.rl_location_success_info, "HicarShopInfoActivity1|HomePage|1|0.0 km", null},
                {R.id.ll_see_all_comment, "FoundMyOrderActivity|HiCarShopInfo|", null}};
        // Pass 0 runs with no user; the end of pass 0 stores a user with a car, so pass 1 runs
        // with one.
        for (int user = 0; user < 2; user++) {
            HomePageActivity3 a = home3();
            for (Object[] r : rows) {
                a.findViewById((Integer) r[0]).performClick();
                // The failure message is the view's resource name, so a broken row names itself.
                assertEquals(a.getResources().getResourceEntryName((Integer) r[0]), r[user + 1] == null ? r[1] : r[user + 1], next(a));
            }
            a.findViewById(R.id.rl_change_city).performClick();
            assertEquals("目前只支持上海市", ShadowToast.getTextOfLatestToast());
            // The handler is called directly with a null view.
            a.HomePageHiKill(null);
            assertEquals(user == 0 ? login : "H5WebViewActivity|HomePgaeh5|null", next(a));
            AdapterView<?> banners = a.findViewById(R.id.i_g_guanggao);
            banners.performItemClick(null, 0, 0);
            // Banner 0 needs a user and passes its link, flag, title, share link and text; banner
            // 1 opens the wash list either way.
            assertEquals(user == 0 ? login : "H5WebViewActivity|IndexBannerHomePage|" + h5 + "acti/spring?from=app|1|春季保养节|"
                    + h5 + "acti/spring|保养套餐限时八折，快来预约", next(a));
            banners.performItemClick(null, 1, 1);
            assertEquals("WashCarSelectShopActivity", next(a));
            a.findViewById(R.id.ll_homepage_repair).performClick();
            // Pass 0 picks the big repair with no user and gets the add-car screen with "2"; pass
            // 1 picks the small repair with a car user and gets order creation with "1".
            dialog(user == 0 ? R.id.tv_big_repair : R.id.tv_small_repair);
            assertEquals(user == 0 ? "UserCenterAddCarMainActivity|createOrder|2" : "HomePageCreateOrder1Activity|createOrder1|1", next(a));
            Web.prefs("userid", Web.carUser(s, "17709040302", "沪A12345"), "car_account", "朗逸");
            Web.car();
        }
    }

    @Test
    public void withoutStoredIdsTheUsersCarListDecides() throws Exception {
        // This user has no car and no car ids are stored, so the car list from the server decides
        // where taps go.
        Web.prefs("userid", s.addUser("17709040303"));
        ActivityController<HomePageActivity3> c = Robolectric.buildActivity(HomePageActivity3.class).setup();
        HomePageActivity3 a = c.get();
        // The grid's adapter appearing marks that the index answer has arrived.
        Api.until(() -> ((AdapterView<?>) a.findViewById(R.id.gv_homedata)).getAdapter() != null);
        a.findViewById(R.id.rl_my_car_yes).performClick();
        // await is used where the start happens only after a server answer.
        assertEquals("UserCenterAddCarMainActivity|MyCarInfo", await(a));
        Web.prefs("userid", Web.carUser(s, "17709040304", "沪A12345"));
        // Pause and resume make the page load the newly stored car user.
        c.pause().resume();
        a.findViewById(R.id.ll_test_repprt).performClick();
        assertEquals("UserCarINfomationActivity|HomePageTestReport|", await(a));
        assertEquals("3", a.sp.getString("style_id", ""));
        // The stored brand and brand_id are blanked, and the page fills them again from the user's
        // car list: the plate and "1".
        Web.prefs("userid", Web.carUser(s, "17709040305", "沪A54321"), "car_brand", "", "brand_id", "");
        HomePageActivity3 b = home3();
        Api.until(() -> b.sp.getString("car_brand", "").equals("沪A54321"));
        assertEquals("1", b.sp.getString("brand_id", ""));
    }

    /**
     * Opens the repair dialog, picks a choice, and returns the start that follows.
     */
    private static String repair(HomePage4Activity a, int choice) {
        a.findViewById(R.id.ll_homepage_repair).performClick();
        dialog(choice);
        return await(a);
    }

    @Test
    public void theRepairDialogOrdersSmallOrBigMaintenance() throws Exception {
        HomePage4Activity a = home4();
        // With no user, the big choice leads to adding a car with "2"; rl_exit_repair only closes
        // the dialog.
        assertEquals("UserCenterAddCarMainActivity|createOrder|2", repair(a, R.id.tv_big_repair));
        a.findViewById(R.id.ll_homepage_repair).performClick();
        dialog(R.id.rl_exit_repair);
        Web.prefs("userid", s.addUser("17709040401"));
        // A user without a car is still sent to add one, now with "1" for small; a car user goes
        // to order creation and gets brand_id "1" stored.
        assertEquals("UserCenterAddCarMainActivity|createOrder|1", repair(a, R.id.tv_small_repair));
        Web.prefs("userid", Web.carUser(s, "17709040402", "沪A12345"));
        assertEquals("HomePageCreateOrder1Activity|createOrder1|2", repair(a, R.id.tv_big_repair));
        assertEquals("1", a.sp.getString("brand_id", ""));
        assertEquals("HomePageCreateOrder1Activity|createOrder1|1", repair(a, R.id.tv_small_repair));
    }

    @Test
    public void withoutAFixTheLocationDialogOffersShopsSettingsOrSilence() {
        HomePage4Activity a = home4();
        String shops = "HomePageShopActivity|HomePgae", settings = "android.settings.LOCATION_SOURCE_SETTINGS null";
        // With no fix, refusing in the location dialog opens the shop list with TAG "HomePgae".
        dialog(R.id.tv_refuse);
        assertEquals(shops, next(a));
        HomePage4Activity b = home4();
        dialog(R.id.tv_confirm);
        // Confirming starts the location settings for result with request code 5; peek leaves the
        // intent for next.
        assertEquals(5, shadowOf(b).peekNextStartedActivityForResult().requestCode);
        assertEquals(settings, next(b));
        LocationClient.setTestLocation("江苏", "苏州市", "224", 31.3, 120.6);
        // After a new fix, a pull-to-refresh reloads the address to the new city.
        b.onRefresh(b.findViewById(R.id.refresh_view));
        Api.until(() -> text(b, R.id.tv_address).equals("苏州市"));
        for (int i = 0; i < 2; i++) {
            // With a fix, openLocationService shows a two-button dialog: the first opens the shops
            // and the second the settings.
            b.openLocationService();
            dialog(i == 0 ? R.id.white_one_button : R.id.white_two_button);
            assertEquals(i == 0 ? shops : settings, next(b));
        }
        noFix();
        a = home4();
        // tv_no_warm stores "location" as false, and a later home page then shows no new dialog,
        // so the count of shown dialogs stays the same.
        dialog(R.id.tv_no_warm);
        assertTrue(!a.sp.getBoolean("location", true));
        int shown = ShadowDialog.getShownDialogs().size();
        home4();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theChatBubbleAndACommentPicture() throws Exception {
        xuhui();
        ActivityController<HomePage4Activity> c = Robolectric.buildActivity(HomePage4Activity.class).create();
        // pop is private, so it is read by reflection; its bubble opens chat even before the
        // activity is started.
        Field pop = HomePage4Activity.class.getDeclaredField("pop");
        pop.setAccessible(true);
        ((PopupWindow) pop.get(c.get())).getContentView().performClick();
        assertEquals("ChatActivity", next(c.get()));
        HomePage4Activity a = c.start().postCreate(null).resume().visible().get();
        ((PopupWindow) pop.get(a)).getContentView().performClick();
        assertEquals("ChatActivity", next(a));
        HomePageActivity3 b = home3();
        Field pop3 = HomePageActivity3.class.getDeclaredField("pop");
        pop3.setAccessible(true);
        ((PopupWindow) pop3.get(b)).getContentView().performClick();
        assertEquals("ChatActivity", next(b));
        AdapterView<?> list = a.findViewById(R.id.lv_shop_info_comment);
        Api.until(() -> list.getAdapter() != null);
        // Idling the main looper lets the list lay out its rows so getChildAt can find them.
        shadowOf(Looper.getMainLooper()).idle();
        View picture = null;
        // Scans the rows in order until one has a picture in its strip.
        for (int i = 0; picture == null; i++) picture = ((ViewGroup) list.getChildAt(i).findViewById(R.id.id_recyclerview_horizontal)).getChildAt(0);
        picture.findViewById(R.id.aiv_order_gallery_images).performClick();
        // The picture screen gets the comment's picture URLs as a JSON array string in msg1.
        assertTrue(next(a).startsWith("FoundOrderPictureShowActivity|[\"http"));
    }

    @Test
    public void pullToRefreshAndRefreshBreakRulesReloadTheIndex() throws Exception {
        String uid = Web.carUser(s, "17709040403", "沪C00001");
        Web.prefs("userid", uid, "car_account", "朗逸", "car_brand", "沪C00001");
        Web.car();
        HomePage4Activity a = home4();
        // The car stored under plate "沪C00001" has no violations.
        assertEquals("恭喜没有违章", text(a, R.id.tv_breakrules_info));
        // The server's plate for this car is changed, so the next violation query answers
        // differently.
        s.car(uid).put("car_no", "沪A12345");
        a.findViewById(R.id.ll_refresh_breakrules).performClick();
        AnimationDrawable spin = (AnimationDrawable) ((ImageView) a.findViewById(R.id.iv_refresh_breakrules)).getDrawable();
        // The refresh icon spins while the query runs and stops once the answer shows one
        // unhandled violation.
        assertTrue(spin.isRunning());
        View had = a.findViewById(R.id.ll_break_rules_had);
        Api.until(() -> had.getVisibility() == View.VISIBLE);
        assertEquals("1", text(a, R.id.tv_breakrules_nohand));
        assertTrue(!spin.isRunning());
        s.car(uid).put("car_no", "沪C00001");
        // With the plate put back, a pull-to-refresh reloads the index and hides the violation row
        // again.
        a.onRefresh(a.findViewById(R.id.refresh_view));
        Api.until(() -> had.getVisibility() == View.GONE);
    }
}
