/*
 * Drives the add-car activity through its brand, series and style picker under Robolectric,
 * against the ApiServer from Api.server(). It then checks what was saved on the server and in the
 * sp_userinfo preferences, and which screen opened next. Each test logs a user in through Cars,
 * starts the activity with a TAG and a msg1 extra through start, and walks the three list levels
 * with pick. The TAG picks where the activity goes after a save: a result, a next screen, or
 * staying open when the save is refused.
 */
package mall.hicar.com.hicar.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.fragment.UserCenterAddCarMainActivity;
import mall.hicar.com.hicar.view.CarSeriesModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddCarTest {
    /**
     * Each test instance gets its own server handle; assertions read back the cars it holds for a
     * user id through server.cars.
     */
    private final ApiServer server = Api.server();

    /**
     * msg1 may be null, as for a fresh add; for modifyCar it carries the car id being changed.
     */
    private static UserCenterAddCarMainActivity start(String tag, String msg1) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterAddCarMainActivity.class)
                .putExtra("TAG", tag).putExtra("msg1", msg1);
        // setup() moves the activity through its lifecycle up to resumed, so the first list
        // request has been issued by the time the activity is returned.
        return Robolectric.buildActivity(UserCenterAddCarMainActivity.class, intent).setup().get();
    }

    /** Picks the rows at brand, series and style in turn. */
    private static void pick(UserCenterAddCarMainActivity a, int brand, int series, int style) {
        ListView lv = a.findViewById(R.id.lv_car_select);
        TextView title = a.findViewById(R.id.tv_title);
        // The titles are the headings the screen shows at each level; the rows array holds the row
        // to tap at the matching level.
        String[] steps = {"选择品牌", "选择车系", "选择车型"};
        int[] rows = {brand, series, style};
        for (int i = 0; i < 3; i++) {
            String step = steps[i];
            // The same ListView serves all three levels, so the wait also requires the title to
            // show this level's heading; otherwise a click could land on the previous level's
            // rows.
            Api.until(() -> lv.getAdapter() != null && title.getText().toString().equals(step));
            // Passes the row index as both position and id, so a listener reading either one sees
            // the same row.
            lv.performItemClick(null, rows[i], rows[i]);
        }
    }

    @Test
    public void aUserPicksBrandSeriesAndStyleAndTheCarIsSavedAndShown() {
        // login creates the user and stores its id as userid, which the activity uses when it
        // saves.
        String uid = Cars.login(server, "13800060001");
        UserCenterAddCarMainActivity a = start("MyCarInfo", null);
        ListView lv = a.findViewById(R.id.lv_car_select);
        Api.until(() -> lv.getAdapter() != null);
        // The first level lists five brands; row 3 is the one picked below, and its name is
        // checked first.
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("大众", ((CarSeriesModel) lv.getAdapter().getItem(3)).getName());
        // Brand row 3, series row 0 and style row 1 produce the full title asserted for the saved
        // car.
        pick(a, 3, 0, 1);
        // The activity finishes only after the save, so waiting on isFinishing orders every later
        // read after the server and preferences were written.
        Api.until(a::isFinishing);
        JSONObject car = server.cars.get(uid).optJSONObject(0);
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", car.optString("title"));
        // A fresh add also becomes the current car: its id, title, style id and a logo path ending
        // in the brand image all land in the preferences.
        assertEquals(car.optString("id"), Cars.sp().getString("car_id", ""));
        assertEquals(car.optString("title"), Cars.sp().getString("car_account", ""));
        assertEquals("1002", Cars.sp().getString("style_id", ""));
        assertTrue(Cars.sp().getString("car_image", "").endsWith("/upload/brand_vw.png"));
        // With TAG MyCarInfo the next screen receives msg1 HomePageMyCarInfo and an empty msg2.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("HomePageMyCarInfo", next.getStringExtra("msg1"));
        assertEquals("", next.getStringExtra("msg2"));
    }

    @Test
    public void eachTagHasItsNextScreen() {
        // Each row holds the TAG passed in, the simple name of the activity expected next, the
        // extra key to read from its intent, and the value expected under that key.
        String[][] cases = {{"createOrder", "HomePageCreateOrder1Activity", "TAG", "createOrder1"},
                {"HomeTestReport", "UserCarINfomationActivity", "msg1", "HomePageTestReport"},
                {"HomeBreakRules", "UserCarINfomationActivity", "msg1", "HomePageBreakRules"},
                {"HomePageRepairPlan", "HomePageRepairPlanActivity", "TAG", "HomePageRepairPlan1"}};
        for (String[] c : cases) {
            UserCenterAddCarMainActivity a = start(c[0], "2");
            pick(a, 0, 0, 0);
            Api.until(a::isFinishing);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals("mall.hicar.com.hicar.activity." + c[1], next.getComponent().getClassName());
            assertEquals(c[3], next.getStringExtra(c[2]));
            // Only createOrder forwards the incoming msg1 ("2") to the next screen.
            if (c[0].equals("createOrder")) assertEquals("2", next.getStringExtra("msg1"));
        }
        // With an empty TAG nothing is started; the activity sets RESULT_OK and finishes. Brand
        // row 0 is stored as brand_id "2".
        UserCenterAddCarMainActivity a = start("", null);
        pick(a, 0, 0, 0);
        Api.until(a::isFinishing);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2", Cars.sp().getString("brand_id", ""));
    }

    @Test
    public void modifyingKeepsTheCarAndARefusedSaveStays() throws Exception {
        String uid = Cars.login(server, "13800060002");
        // The first car added sits at index 0 of the user's car array and the second at index 1,
        // as the reads below rely on.
        String id = Cars.car(server, uid, "沪A12345");
        String other = Cars.car(server, uid, "苏E77889");
        // Making id the current car means that modifying it must also rewrite the current-car
        // preferences.
        Cars.sp().edit().putString("car_id", id).putString("car_brand", "沪A12345").commit();
        UserCenterAddCarMainActivity a = start("modifyCar", id);
        // Modifying with brand row 1 and the first series and style gives style 3001 and the title
        // checked below.
        pick(a, 1, 0, 0);
        Api.until(a::isFinishing);
        // The count stays at two because modifyCar updates the existing car instead of adding one.
        assertEquals(2, server.cars.get(uid).length());
        JSONObject car = server.cars.get(uid).getJSONObject(0);
        assertEquals("3001", car.getString("style_id"));
        assertEquals(id, Cars.sp().getString("car_id", ""));
        assertEquals("宝马 宝马3系 2016款 320Li 时尚型", Cars.sp().getString("car_account", ""));
        // The plate in car_brand survives, since choosing a new style does not touch the plate.
        assertEquals("沪A12345", Cars.sp().getString("car_brand", ""));
        // 修改另一辆车：当前爱车的记录不变
        UserCenterAddCarMainActivity o = start("modifyCar", other);
        pick(o, 4, 1, 0);
        Api.until(o::isFinishing);
        // Only the second car's style changes, to 4002.
        assertEquals("4002", server.cars.get(uid).getJSONObject(1).getString("style_id"));
        // Because other is not the current car, car_id, style_id and car_account keep the values
        // from the first modification.
        assertEquals(id, Cars.sp().getString("car_id", ""));
        assertEquals("3001", Cars.sp().getString("style_id", ""));
        assertEquals("宝马 宝马3系 2016款 320Li 时尚型", Cars.sp().getString("car_account", ""));

        // The next saveUserCar answers with code 1000 and this message; the screen must toast it
        // and stay open rather than finish.
        server.failNext("saveUserCar", "1000", "服务器繁忙");
        UserCenterAddCarMainActivity b = start("UserCenterMyCar", null);
        pick(b, 0, 0, 0);
        Api.until(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
    }
}
