/*
 * Checks the car information screen: a ViewPager whose first three fragment pages show the current
 * car's details, its reports, and a break-rules query form. start passes the tab to open as msg1
 * with an empty msg2. page reaches a page's root view through the pager's FragmentPagerAdapter,
 * and list waits for that page's ListView adapter. The current car is whatever car_id the test
 * writes into sp_userinfo before starting the activity.
 */
package mall.hicar.com.hicar.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import aym.util.json.JsonMap;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.UserCarINfomationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CarPagesTest {
    private final ApiServer server = Api.server();

    private static UserCarINfomationActivity start(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCarINfomationActivity.class)
                .putExtra("msg1", tab).putExtra("msg2", "");
        return Robolectric.buildActivity(UserCarINfomationActivity.class, intent).setup().get();
    }

    private static View page(UserCarINfomationActivity a, int index) {
        PagerAdapter pages = ((ViewPager) a.findViewById(R.id.id_vp_viewpager)).getAdapter();
        return ((FragmentPagerAdapter) pages).getItem(index).getView();
    }

    private static ListView list(UserCarINfomationActivity a, int index) {
        ListView lv = page(a, index).findViewById(R.id.lv_car_info);
        // The pages fill their lists asynchronously, so callers only get the ListView once it has
        // an adapter.
        Api.until(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void thePagesShowTheCarItsReportsAndQueryItsBreakRules() throws Exception {
        String uid = Cars.login(server, "13800060021");
        // The first car is added but not made current; the pages must follow car_id to the second
        // car rather than take the first one.
        Cars.car(server, uid, "沪B67890");
        String id = Cars.car(server, uid, "沪A12345");
        Cars.sp().edit().putString("car_id", id).putString("car_account", "大众 朗逸").commit();
        UserCarINfomationActivity a = start("HomePageTestReport");
        ListView info = list(a, 0);
        // The details page has seven rows; row 1's value is the plate.
        assertEquals(7, info.getAdapter().getCount());
        assertEquals("沪A12345", ((JsonMap<?, ?>) info.getAdapter().getItem(1)).getString("value"));
        ListView reports = list(a, 1);
        // The user has one report; tapping it opens the web view on a report URL ending in id=1.
        assertEquals(1, reports.getAdapter().getCount());
        reports.performItemClick(null, 0, 0);
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals("mall.hicar.com.hicar.activity.H5WebViewActivity", h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("msg1").endsWith("/app.php/report?id=1"));
        TextView no = page(a, 2).findViewById(R.id.et_wz_car_no);
        // The query page pre-fills the plate field from the current car, asynchronously.
        Api.until(() -> no.getText().toString().equals("沪A12345"));
        page(a, 2).findViewById(R.id.btn_wz_query).performClick();
        Intent wz = shadowOf(a).getNextStartedActivity();
        assertEquals("mall.hicar.com.hicar.activity.WZSelectInfoActivity", wz.getComponent().getClassName());
        // The extras msg1 to msg6 carry the city code, city name, plate, engine number, VIN and
        // car_account. The first five come from the fields Cars.car stores; the last comes from
        // the preference written above.
        String[] extras = {"310100", "上海市", "沪A12345", "E123456", "LSV123", "大众 朗逸"};
        for (int i = 0; i < 6; i++) assertEquals(extras[i], wz.getStringExtra("msg" + (i + 1)));
    }

    @Test
    public void withoutACarThePagesSaySo() {
        // A user with no car gets an empty details list, the placeholder text on the page, and the
        // same text as a toast.
        Cars.login(server, "13800060022");
        UserCarINfomationActivity a = start("HomePageMyCarInfo");
        assertEquals(0, list(a, 0).getAdapter().getCount());
        assertEquals("请先添加爱车", ((TextView) page(a, 0).findViewById(R.id.tv_car_none)).getText().toString());
        Api.until(() -> "请先添加爱车".equals(ShadowToast.getTextOfLatestToast()));
    }
}
