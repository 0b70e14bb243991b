/*
 * Tests the my-cars list: setting the default car, deleting, modifying, adding, booking a repair
 * plan, opening a car, the refused delete, and the redirect when nobody is logged in. start passes
 * a TAG and a fixed msg1 of "2"; the TAG decides what tapping a row does. row inflates a fresh row
 * view from the adapter and returns one of its children to click, and no reads a row's car_no.
 * Rows come from cars the test adds on the server through Cars.car.
 */
package mall.hicar.com.hicar.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import aym.util.json.JsonMap;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.UserCenterMyCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyCarTest {
    private final ApiServer server = Api.server();

    private static UserCenterMyCarActivity start(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterMyCarActivity.class)
                .putExtra("TAG", tag).putExtra("msg1", "2");
        return Robolectric.buildActivity(UserCenterMyCarActivity.class, intent).setup().get();
    }

    private static View row(UserCenterMyCarActivity a, int position, int id) {
        ListView lv = a.findViewById(R.id.lv_my_car);
        // A null convertView makes the adapter build and bind a new row for that position. Clicks
        // on its children run the listeners the adapter attaches, even though this view is not the
        // one on screen.
        return lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    private static String no(UserCenterMyCarActivity a, int position) {
        return ((JsonMap<?, ?>) ((ListView) a.findViewById(R.id.lv_my_car)).getAdapter().getItem(position)).getString("car_no");
    }

    @Test
    public void theListSetsTheDefaultDeletesAndReopensTheCarScreenOnItsTab() throws Exception {
        String uid = Cars.login(server, "13800060011");
        Cars.car(server, uid, "沪A11111");
        // The cars are listed in the order added, so second appears at row 1 until it is made the
        // default.
        String second = Cars.car(server, uid, "沪B22222");
        UserCenterMyCarActivity a = start("UserCarInfo");
        ListView lv = a.findViewById(R.id.lv_my_car);
        Api.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // Tapping row 1's default box moves that car to the top, which the next wait checks
        // through row 0's plate.
        row(a, 1, R.id.cb_car_default).performClick();
        Api.until(() -> no(a, 0).equals("沪B22222"));
        // After the reorder, row 1 is the first car, so this deletes it and leaves only second.
        row(a, 1, R.id.ll_delete_car).performClick();
        Api.until(() -> lv.getAdapter().getCount() == 1);
        // With TAG UserCarInfo, tapping the remaining row makes it the current car in the
        // preferences. It then opens the car screen on the break-rules tab and finishes this one.
        row(a, 0, R.id.ll_item_layout_top).performClick();
        assertEquals(second, Cars.sp().getString("car_id", ""));
        assertEquals("沪B22222", Cars.sp().getString("car_brand", ""));
        assertEquals("E123456", Cars.sp().getString("car_enginee", ""));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("mall.hicar.com.hicar.activity.UserCarINfomationActivity", next.getComponent().getClassName());
        assertEquals("HomePageBreakRules", next.getStringExtra("msg1"));
        assertEquals("", next.getStringExtra("msg2"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void modifyAddRepairAndTheRefusalsAndTheLogin() throws Exception {
        // With no userid stored yet, the screen sends the user to the login activity.
        UserCenterMyCarActivity none = start("");
        assertEquals("mall.hicar.com.hicar.activity.LoginActivity",
                shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        String uid = Cars.login(server, "13800060012");
        String id = Cars.car(server, uid, "沪C33333");
        UserCenterMyCarActivity a = start("");
        ListView lv = a.findViewById(R.id.lv_my_car);
        Api.until(() -> lv.getAdapter() != null);
        // Robolectric's getNextStartedActivity removes the intent it returns, so each later call
        // in this test sees only screens started after the previous check.
        row(a, 0, R.id.ll_modify_car).performClick();
        // Modify reopens the add-car activity with TAG modifyCar and the car id as msg1.
        Intent modify = shadowOf(a).getNextStartedActivity();
        assertEquals("modifyCar", modify.getStringExtra("TAG"));
        assertEquals(id, modify.getStringExtra("msg1"));
        a.findViewById(R.id.btn_add_car).performClick();
        // The add button opens the add-car activity with TAG UserCenterMyCar.
        assertEquals("UserCenterMyCar", shadowOf(a).getNextStartedActivity().getStringExtra("TAG"));
        // Booking from a row opens the repair plan with TAG HomePageRepairPlan1 and also stores
        // the car as car_id.
        row(a, 0, R.id.ll_repair_text).performClick();
        Intent repair = shadowOf(a).getNextStartedActivity();
        assertEquals("mall.hicar.com.hicar.activity.HomePageRepairPlanActivity", repair.getComponent().getClassName());
        assertEquals("HomePageRepairPlan1", repair.getStringExtra("TAG"));
        assertEquals(id, Cars.sp().getString("car_id", ""));
        // With an empty TAG, tapping the row itself starts nothing.
        row(a, 0, R.id.ll_item_layout_top).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The next deleteUserCar is answered with code 2001 and this message; the screen toasts it
        // and the car remains on the server.
        server.failNext("deleteUserCar", "2001", "车辆不存在");
        row(a, 0, R.id.ll_delete_car).performClick();
        Api.until(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.cars.get(uid).length());
    }
}
