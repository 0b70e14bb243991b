/*
 * Checks the two web screens through Robolectric shadows: which URL each TAG loads, where each
 * intercepted link and JavaScript bridge path leads, the share button and dialog, and back
 * navigation. Results are compared as the strings Web.next builds, with "+fin" added when the
 * screen is finishing and "load" when a link was loaded in place. Within a test the stored
 * preferences carry over, so expectations that need a car come after Web.car().
 */
package mall.hicar.com.hicar.web;

import static mall.hicar.com.hicar.web.Web.comm;
import static mall.hicar.com.hicar.web.Web.next;
import static mall.hicar.com.hicar.web.Web.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.ActiInfoActivity;
import mall.hicar.com.hicar.activity.H5WebViewActivity;
import mall.hicar.com.hicar.hicar.MainActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** H5WebViewActivity and ActiInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Each row gives a bridge path and the Web.comm string both screens must produce; s1, 2.0km,
     * i9 and o5 come from the JSON that Web.comm sends.
     */
    private static final String[][] BRIDGE = {{"TO_MEMBER_COUPON", "UserCenterMyDiscountActivity"},
            {"TO_ORDER_LIST", "MainActivity1|OrerYuYue"}, {"TO_MEMBER", "HomeMine3Activity"},
            {"TO_MEMBER_CARD", "UserCenterMyCardActivity"}, {"TO_MEMBER_BALANCE", "UserCenterMyAccountActivity"},
            {"TO_SHOP_DETAIL", "HicarShopInfoActivity1||s1|2.0km"}, {"TO_LOGIN", "LoginActivity"},
            {"HAIXIU_TO_CREATEORDER", "UserCenterAddCarMainActivity|createOrder|i9"}, {"PAY", "OrderPaymentActivity|HiWashCarH5|o5"}};

    private static H5WebViewActivity h5(String tag, String... msgs) {
        return open(H5WebViewActivity.class, tag, msgs);
    }

    private static ActiInfoActivity acti() {
        return open(ActiInfoActivity.class, "", "i9", "http://h/share", "春季保养", "logo", "八折", "http://h/acti?id=3");
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView1));
    }

    /** What a link opens, or "load". */
    private static String link(Activity a, String url) {
        // Every link tried must return true, so "load" means the client itself loaded that same
        // URL rather than leaving it to the WebView.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.findViewById(R.id.webView1), url));
        String s = next(a);
        // null results only when nothing started and the URL was not loaded.
        return s != null ? s + (a.isFinishing() ? "+fin" : "") : url.equals(web(a).getLastLoadedUrl()) ? "load" : null;
    }

    @Test
    public void eachTagLoadsItsPage() {
        Web.prefs("userid", "u7");
        String site = "http://m.carcare.example/app.php/site/", p = "http://h/p?a=1";
        String[][] rows = {{"homePageAboutUs", site + "about?v=3.3.2"}, {"homapageServicePromise", site + "promise"},
                {"userCenterCommonQuestion", site + "qa"}, {"UserCenterAboutUs", site + "about?v=3.3.2"},
                {"HomePagenoUid", p}, {"inviteFriend", p}, {"HomePgaeh5", p + "&union_id=u7"}, {"HomePageCoupon", "http://h/c?union_id=u7"}};
        for (String[] r : rows)
            assertEquals(r[0], r[1], web(h5(r[0], r[0].equals("HomePageCoupon") ? "http://h/c" : p)).getLastLoadedUrl());
        assertEquals("http://h/acti?id=3&uid=u7", web(acti()).getLastLoadedUrl());
        for (Activity a : new Activity[]{h5("HomePgaeh5", p), acti()}) {
            ProgressBar bar = a.findViewById(R.id.progressBar1);
            // On both screens, a progress below 100 shows the bar at that value and 100 hides it.
            web(a).getWebChromeClient().onProgressChanged(a.findViewById(R.id.webView1), 40);
            assertEquals(View.VISIBLE + "/40", bar.getVisibility() + "/" + bar.getProgress());
            web(a).getWebChromeClient().onProgressChanged(a.findViewById(R.id.webView1), 100);
            assertEquals(View.GONE, bar.getVisibility());
        }
    }

    @Test
    public void inPageLinksOpenScreensPerTagAndTheActivitysOrderLinkAsksForACar() {
        String[] links = {"http://h/HAIXIU_TO_INDEX", "http://h/HAIXIU_TO_ALL_ITEM", "http://h/HAIXIU_TO_LIST_SERVICEPOINT",
                "http://h/HAIXIU_TO_ORDER_LIST", "tel:4000000000", "http://h/next"};
        String tel = "android.intent.action.VIEW tel:4000000000", orders = "MainActivity1|OrerYuYue";
        // all holds the results for rows that give only a TAG, in the order of links; a longer row
        // lists its own result per link.
        String[] all = {"MainActivity1|+fin", "HomePageAllServiceActivity", "HomePageShopActivity|HomePgae", orders, tel, "load"};
        // Under HomePageCoupon only the all-items link opens a screen, and under
        // HomePageAllService only the order link and the tel link do; their other links load in
        // place.
        String[][] rows = {{"HomePgaeh5"}, {"IndexBannerHomePage"}, {""},
                {"HomePageCoupon", "load", all[1], "load", "load", "load", "load"},
                {"HomePageAllService", "load", "load", "load", orders, tel, "load"}};
        for (String[] r : rows)
            for (int i = 0; i < links.length; i++)
                assertEquals(r[0] + links[i], r.length > 1 ? r[i + 1] : all[i], link(h5(r[0], "http://h/p", "0"), links[i]));
        ActiInfoActivity a = acti();
        // Without car ids in the preferences the order link goes to adding a car; after Web.car()
        // it opens the create-order screen, both with item i9.
        assertEquals("UserCenterAddCarMainActivity|createOrder|i9", link(a, "http://h/HAIXIU_TO_CREATEORDER"));
        assertEquals("load", link(a, "http://h/other"));
        Web.car();
        assertEquals("HomePageCreateOrder1Activity|createOrder1|i9", link(a, "http://h/HAIXIU_TO_CREATEORDER"));
    }

    @Test
    public void theBridgeOpensEachPath() throws Exception {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // Paths whose result is checked on H5WebViewActivity only: without a car, TO_ORDER goes to
        // adding a car, TO_INDEX and TO_BUYYEARCARD reopen MainActivity1 and finish, and TO_CLOSE
        // only finishes.
        String[][] own = {{"TO_ORDER", "UserCenterAddCarMainActivity|createOrder|i9"}, {"TO_INDEX", "MainActivity1|ToIndex+fin"},
                {"TO_BUYYEARCARD", "MainActivity1|H5+fin"}, {"TO_SHOPLIST", "HomePageShopActivity|HomePgae"}, {"TO_CLOSE", "null+fin"}};
        for (String[][] rows : new String[][][]{BRIDGE, own})
            for (String[] r : rows) assertEquals(r[0], r[1], comm(h5("homePageAboutUs"), r[0]));
        for (String[] r : BRIDGE) assertEquals(r[0], r[1], comm(acti(), r[0]));
        // From ActiInfoActivity, TO_INDEX starts nothing and finishes, and the tab of the running
        // MainActivity1 goes from 1 back to 0.
        main.getTabHost().setCurrentTab(1);
        assertEquals("null+fin", comm(acti(), "TO_INDEX"));
        assertEquals(0, main.getTabHost().getCurrentTab());
        Web.car();
        String order = "HomePageCreateOrder1Activity|HicarWashCarH5|i9";
        // With a car, both screens open the create-order screen with item i9 and TAG
        // HicarWashCarH5.
        assertEquals(order, comm(h5("homePageAboutUs"), "TO_ORDER"));
        assertEquals(order, comm(acti(), "HAIXIU_TO_CREATEORDER"));
        H5WebViewActivity a = h5("homePageAboutUs");
        // TO_SHARE starts nothing and keeps the screen open; the dialog it leaves is pressed with
        // the title, desc and url from the bridge JSON.
        assertEquals("null", comm(a, "TO_SHARE"));
        Web.share("T", "D", "http://h/s");
        for (Activity other : new Activity[]{h5("HomePgaeh5", "http://h/p"), acti()}) {
            // After a link to another host the bridge ignores TO_MEMBER, and after a link back on
            // host h it works again, on both screens.
            assertEquals("load", link(other, "http://other.example/x"));
            assertEquals("null", comm(other, "TO_MEMBER"));
            assertEquals("load", link(other, "http://h/next"));
            assertEquals("HomeMine3Activity", comm(other, "TO_MEMBER"));
        }
    }

    @Test
    public void sharingPagesShowTheShareButton() {
        H5WebViewActivity a = h5("IndexBannerHomePage", "http://h/b", "1", "春季", "http://h/share", "八折");
        // msg2 is "1" here, and the screen built with "0" below does not show the button; the
        // dialog shares msg3 as title, msg5 as text and msg4 as URL.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_fun1).getVisibility());
        a.findViewById(R.id.rl_fun1).performClick();
        Web.share("春季", "八折", "http://h/share");
        // This TAG shares its own page URL (msg1), with msg2 as title and msg3 as text.
        a = h5("foundInfoActivity", "http://h/f", "知识", "一段话");
        a.findViewById(R.id.rl_fun1).performClick();
        Web.share("知识", "一段话", "http://h/f");
        assertTrue(View.VISIBLE != h5("IndexBannerHomePage", "http://h/b", "0").findViewById(R.id.btn_fun1).getVisibility());
        ActiInfoActivity b = acti();
        b.findViewById(R.id.rl_fun1).performClick();
        Web.share("春季保养", "八折", "http://h/share");
    }

    @Test
    public void backGoesThroughHistoryThenCloses() {
        H5WebViewActivity a = h5("HomePgaeh5", "http://h/p");
        web(a).getWebChromeClient().onReceivedTitle(a.findViewById(R.id.webView1), "服务");
        assertEquals("服务", Web.text(a, R.id.tv_title));
        // With two entries pushed, the back button goes back once instead of closing and makes
        // tv_close visible.
        web(a).pushEntryToHistory("http://h/p");
        web(a).pushEntryToHistory("http://h/next");
        a.findViewById(R.id.rl_back).performClick();
        assertEquals(1, web(a).getGoBackInvocations());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_close).getVisibility());
        assertTrue(!a.isFinishing());
        // The back key then closes the screen instead of going back, and tv_close is hidden again.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.tv_close).getVisibility());
        assertTrue(a.isFinishing());
    }
}
