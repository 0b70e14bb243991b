/*
 * Tests the home page: the banner gallery with its indicator dots, the category grid, the latest
 * comments, and the break-rules and report panels. It also checks where each grid item and banner
 * leads with and without a logged-in user. open stores userid through Web.prefs and builds the
 * page through Web.home. category and banner click an item and return Web.await's string for the
 * next screen: the activity's simple name, followed by its extras where the tests expect them,
 * joined by bars. Expected values come from the server's banners, homeItems and comments lists,
 * and from users made by Web.carUser.
 */
package mall.hicar.com.hicar.home;

import static mall.hicar.com.hicar.web.Web.await;
import static mall.hicar.com.hicar.web.Web.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;

import api.ApiServer;
import aym.util.json.JsonMap;
import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.HomePage4Activity;
import mall.hicar.com.hicar.web.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexTest {
    private final ApiServer server = Api.server();

    /** Opens the home page as uid ("": nobody logged in) and waits for appIndex's answer. */
    private static HomePage4Activity open(String uid) {
        Web.prefs("userid", uid);
        return Web.home(HomePage4Activity.class);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Scans the grid for the first item whose type equals the given one; the loop has no upper
     * bound, so the type must be present.
     */
    private static String category(HomePage4Activity a, String type) {
        GridView grid = a.findViewById(R.id.gv_homedata);
        int i = 0;
        while (!((JsonMap<?, ?>) grid.getAdapter().getItem(i)).getString("type").equals(type)) i++;
        grid.performItemClick(null, i, i);
        return await(a);
    }

    private static String banner(HomePage4Activity a, int i) {
        ((Gallery) a.findViewById(R.id.i_g_guanggao)).performItemClick(null, i, i);
        return await(a);
    }

    @Test
    public void theIndexShowsBannersWithDotsTheGridAndTheLatestComments() throws Exception {
        HomePage4Activity a = open("");
        Gallery gallery = a.findViewById(R.id.i_g_guanggao);
        JSONArray banners = server.list("banners"), items = server.list("homeItems");
        // The page shows each banner image as the URL server.img builds from the banner's img
        // field.
        for (int i = 0; i < banners.length(); i++)
            assertEquals(server.img(banners.getJSONObject(i).getString("img")), ((JsonMap<?, ?>) gallery.getAdapter().getItem(i)).getString("img"));
        LinearLayout dots = a.findViewById(R.id.i_ll_guanggao_zhishiqi);
        assertEquals(banners.length(), dots.getChildCount());
        int selected = 0;
        // Counts the dots drawn from icon_circle_homepage_no; exactly one must be, whatever the
        // number of banners.
        for (int i = 0; i < dots.getChildCount(); i++)
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_circle_homepage_no) selected++;
        assertEquals(1, selected);
        GridView grid = a.findViewById(R.id.gv_homedata);
        assertEquals(items.length(), grid.getAdapter().getCount());
        for (int i = 0; i < items.length(); i++)
            assertEquals(items.getJSONObject(i).getString("item_name"), ((JsonMap<?, ?>) grid.getAdapter().getItem(i)).getString("item_name"));
        // The page shows at most three comments, so the count is the smaller of three and the
        // server's total.
        assertEquals(Math.min(3, server.comments.length()), ((ListView) a.findViewById(R.id.lv_shop_info_comment)).getAdapter().getCount());
        assertFalse(shown(a, R.id.tv_no_comment));

        // Copies the comments by serializing them, empties the live array so a reopened page sees
        // none, and puts them back in finally. Other tests sharing the server then still find them
        // even if an assertion fails.
        JSONArray kept = new JSONArray(server.comments.toString());
        while (server.comments.length() > 0) server.comments.remove(0);
        try {
            a = open("");
            assertTrue(shown(a, R.id.tv_no_comment));
            assertFalse(shown(a, R.id.lv_shop_info_comment) || shown(a, R.id.ll_see_all_comment));
        } finally {
            for (int i = 0; i < kept.length(); i++) server.comments.put(kept.get(i));
        }
    }

    @Test
    public void theBreakRulesPanelAndTheReportFollowTheUsersCar() throws Exception {
        // A user with no car gets the no-info break-rules panel with the circle image, and both
        // panels show their prompt texts.
        HomePage4Activity a = open(server.addUser("13900000301"));
        assertTrue(shown(a, R.id.ll_break_rules_noinfo) && !shown(a, R.id.ll_break_rules_had) && shown(a, R.id.riv_circle));
        assertEquals("违章信息待完善", text(a, R.id.tv_breakrules_info));
        assertEquals("爱车尚未检测，至嗨修门店可免费接受32项检测。", text(a, R.id.tv_testreport_info));

        // For the car with plate 沪A12345, the panel shows 1 unhandled record, 5 points and a 300
        // fine, and the report text counts 3 abnormal items.
        a = open(Web.carUser(server, "13900000302", "沪A12345"));
        assertTrue(shown(a, R.id.ll_break_rules_had) && !shown(a, R.id.ll_break_rules_noinfo));
        assertEquals("1 5 300", text(a, R.id.tv_breakrules_nohand) + " " + text(a, R.id.tv_breakrules_grade) + " " + text(a, R.id.tv_breakrules_fine));
        assertEquals("警惕！已发现3个异常项，请定期保养您的爱车！", text(a, R.id.tv_testreport_info));

        // For plate 沪B67890, the no-info panel returns without the circle image, and both texts
        // report that nothing is wrong.
        a = open(Web.carUser(server, "13900000303", "沪B67890"));
        assertTrue(shown(a, R.id.ll_break_rules_noinfo) && !shown(a, R.id.riv_circle));
        assertEquals("恭喜没有违章", text(a, R.id.tv_breakrules_info));
        assertEquals("恭喜，车况正常，记得要进场检测保养哦！", text(a, R.id.tv_testreport_info));
    }

    @Test
    public void withoutAUserCategoriesAndBannersAskForLoginOrACar() {
        HomePage4Activity a = open("");
        // Even when logged out, type 1 opens the add-car screen with TAG createOrder and msg1 "1".
        // Types 2, 3 and WZ and the first banner send the user to login, while ALL and the second
        // banner open without a login.
        assertEquals("UserCenterAddCarMainActivity|createOrder|1", category(a, "1"));
        for (String type : new String[]{"2", "3", "WZ"}) assertEquals("LoginActivity", category(a, type));
        assertEquals("HomePageAllServiceActivity", category(a, "ALL"));
        assertEquals("LoginActivity", banner(a, 0));
        assertEquals("WashCarSelectShopActivity", banner(a, 1));
    }

    @Test
    public void withAUserCategoriesAndBannersOpenTheirScreens() throws Exception {
        HomePage4Activity a = open(server.addUser("13900000304"));
        // A user without a car is still sent to add one before ordering.
        assertEquals("UserCenterAddCarMainActivity|createOrder|1", category(a, "1"));
        String uid = Web.carUser(server, "13900000305", "沪C24680"), h5 = "H5WebViewActivity|HomePgaeh5|http://m.autoshop.example/app.php/";
        // b is a copy that is never reassigned, so the lambda below may capture it while a is
        // reassigned.
        HomePage4Activity b = a = open(uid);
        // The page writes the current car into the preferences asynchronously, and brand_id is
        // read only after the plate has arrived.
        Api.until(() -> b.sp.getString("car_brand", "").equals("沪C24680"));
        assertEquals("1", a.sp.getString("brand_id", ""));
        assertEquals("HomePageCreateOrder1Activity|createOrder1|1", category(a, "1"));
        // Both web pages for types 2 and 3 carry the user id in their URL; type 2 also passes the
        // service name.
        assertEquals(h5 + "item?id=4&uid=" + uid + "|玻璃修复", category(a, "2"));
        assertEquals(h5 + "wash?from=app&uid=" + uid, category(a, "3"));
        assertEquals("HomePageAllServiceActivity", category(a, "ALL"));
        assertEquals("UserCarINfomationActivity|HomePageBreakRules|", category(a, "WZ"));
        // The first banner opens the web view with its link, and also passes a flag, a title, a
        // share link and a description.
        assertEquals("H5WebViewActivity|IndexBannerHomePage|http://m.autoshop.example/app.php/acti/spring?from=app|1|春季保养节|"
                + "http://m.autoshop.example/app.php/acti/spring|保养套餐限时八折，快来预约", banner(a, 0));
    }

    @Test
    public void anotherCodeIsToastedWithItsMsg() {
        // appIndex fails with a code the page has no special case for; the page toasts the message
        // and leaves the grid without an adapter.
        server.failNext("appIndex", "1004", "首页数据暂不可用");
        HomePage4Activity a = Robolectric.buildActivity(HomePage4Activity.class).setup().get();
        Api.until(() -> "首页数据暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((GridView) a.findViewById(R.id.gv_homedata)).getAdapter());
    }
}
