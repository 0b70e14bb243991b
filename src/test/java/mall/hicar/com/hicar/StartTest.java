/*
 * Robolectric tests of the startup path. Two tests run InitActivity against a refused port and
 * against the API server, idling the main looper until the worker thread's answer finishes it. The
 * rest drive the guide pager and the ad screen with an 8x8 PNG. They advance the main looper clock
 * to check the countdown, the back and skip paths, and that nothing opens late after teardown.
 */
package mall.hicar.com.hicar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import api.ApiServer;

import mall.hicar.com.hicar.hicar.AdverstityActivity;
import mall.hicar.com.hicar.hicar.InitActivity;
import mall.hicar.com.hicar.hicar.MainActivity1;
import mall.hicar.com.hicar.hicar.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Writes the second flag into sp_userinfo, which picks the main screen over the guide.
     */
    private static void second(boolean second) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_userinfo", Context.MODE_PRIVATE)
                .edit().putBoolean("second", second).commit();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a later call sees only starts made
     * after it.
     */
    private static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutAnAnswerTheFirstRunShowsTheGuideAndLaterRunsTheMainScreen() {
        // Nothing answers on port 9 of localhost, so OKHttp's failure reply leads down the no-ad
        // path.
        Api.none();
        InitActivity first = Robolectric.buildActivity(InitActivity.class).setup().get();
        // The handler message comes from a worker thread, so the main looper is idled until the
        // activity finishes.
        Api.until(first::isFinishing);
        assertEquals(NavigationActivity.class.getName(), started(first));
        // Once the flag is set, a new start goes to the main screen tagged InitActivity.
        second(true);
        InitActivity later = Robolectric.buildActivity(InitActivity.class).setup().get();
        Api.until(later::isFinishing);
        Intent main = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), main.getComponent().getClassName());
        assertEquals("InitActivity", main.getStringExtra("TAG"));
    }

    @Test
    public void theServersAdIsDownloadedForTheAdScreen() throws Exception {
        // Api.server starts the API server and points hicar.api at it.
        ApiServer server = Api.server();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Api.until(init::isFinishing);
        Intent ad = shadowOf(init).getNextStartedActivity();
        assertEquals(AdverstityActivity.class.getName(), ad.getComponent().getClassName());
        // The image is fetched again straight from the server and must match the bitmap extra byte
        // for byte.
        try (InputStream in = new URL(server.img(server.seed.getJSONObject("appStartAd").getString("img"))).openStream()) {
            assertArrayEquals(in.readAllBytes(), ad.getByteArrayExtra("bitmap"));
        }
    }

    @Test
    public void theGuidesLastPageOpensTheMainScreen() {
        NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_navigation);
        View start = guide.findViewById(R.id.btn_start);
        // Three guide images give three pages, and the button stays hidden until page index 2 is
        // selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity1.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
    }

    private static Intent ad() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses an 8x8 bitmap to PNG bytes and puts them in the bitmap extra, as InitActivity
        // does with a downloaded ad.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return new Intent(RuntimeEnvironment.getApplication(), AdverstityActivity.class)
                .putExtra("bitmap", out.toByteArray());
    }

    @Test
    public void theAdShowsItsImageAndCountsDownToTheGuide() {
        ActivityController<AdverstityActivity> c = Robolectric.buildActivity(AdverstityActivity.class, ad()).setup();
        AdverstityActivity ad = c.get();
        TextView time = ad.findViewById(R.id.tv_averstity_time);
        assertNotNull(((ImageView) ad.findViewById(R.id.iv_adversity)).getDrawable());
        // One second in, the countdown reads 2; after two more seconds, with the second flag
        // unset, the guide opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(NavigationActivity.class.getName(), started(ad));
        // After teardown, two more seconds must still move the countdown text to 0.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", time.getText().toString());
    }

    @Test
    public void leavingTheAdWithBackOpensNothingLater() {
        ActivityController<AdverstityActivity> c = Robolectric.buildActivity(AdverstityActivity.class, ad()).setup();
        // Back followed by teardown must stop the pending navigation: five seconds later no
        // activity has started.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void skippingTheAdGoesToTheMainScreenAtOnce() {
        second(true);
        AdverstityActivity ad = Robolectric.buildActivity(AdverstityActivity.class, ad()).setup().get();
        // The skip area opens the main screen at once because the second flag is set.
        ad.findViewById(R.id.ll_miss_adversity).performClick();
        assertEquals(MainActivity1.class.getName(), started(ad));
        // started() already took that intent, so null here shows the timer opens nothing more
        // within five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(ad).getNextStartedActivity());
    }
}
