/*
 * Tests the break-rules results screen. It receives a city code, a city name and the car's plate,
 * engine, VIN and title as msg1 to msg6, queries the records, and shows them with a summary line.
 * It also covers switching the city through the city picker, and refusing to query without a city.
 * start calls Api.server() before building the activity, as the other tests do through their
 * server field.
 */
package mall.hicar.com.hicar.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.BreakRulesCitySelectActivity;
import mall.hicar.com.hicar.activity.WZSelectInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WZSelectInfoTest {
    private static WZSelectInfoActivity start(String city, String name) {
        Api.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WZSelectInfoActivity.class).putExtra("msg1", city)
                .putExtra("msg2", name).putExtra("msg3", "沪A12345").putExtra("msg4", "E123456").putExtra("msg5", "")
                .putExtra("msg6", "大众 朗逸");
        return Robolectric.buildActivity(WZSelectInfoActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecordsAndTotalsShowAndAnotherCityQueriesAgain() {
        WZSelectInfoActivity a = start("310100", "上海市");
        ListView lv = a.findViewById(R.id.lv_wz_info);
        Api.until(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        // Two records are listed, but the summary counts only one unhandled record, with 5 points
        // and a fine of 300.
        assertEquals("未处理 1 条，扣 5 分，罚款 300 元", text(a, R.id.tv_wz_total));
        // Each pass clicks the city row and inspects the picker intent it starts. The wait ends
        // once that intent's msg1 mentions the target city, i.e. once the city data the picker
        // needs has arrived.
        Api.until(() -> {
            a.findViewById(R.id.ll_wz_city).performClick();
            return shadowOf(a).getNextStartedActivity().getStringExtra("msg1").contains("苏州市");
        });
        // Clicks once more because the intent from the wait was already taken off the queue; this
        // fresh one is used to build the picker.
        a.findViewById(R.id.ll_wz_city).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        BreakRulesCitySelectActivity cities = Robolectric.buildActivity(BreakRulesCitySelectActivity.class, pick).setup().get();
        ((ListView) cities.findViewById(R.id.lv_one_province)).performItemClick(null, 1, 1);
        ((ListView) cities.findViewById(R.id.lv_two_city)).performItemClick(null, 0, 0);
        // receiveResult hands the picker's result to the results screen as if the picker had
        // returned it, which triggers a new query for that city.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // The new city has no records, so the list empties, the summary drops to zeros and the
        // none view shows.
        Api.until(() -> lv.getAdapter().getCount() == 0);
        assertEquals("苏州市", text(a, R.id.tv_wz_city));
        assertEquals("未处理 0 条，扣 0 分，罚款 0 元", text(a, R.id.tv_wz_total));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_wz_none).getVisibility());
    }

    @Test
    public void withoutACityTheQueryIsRefused() {
        // With an empty city, the label shows its prompt, a toast asks for a city, and no query is
        // made, so the list never gets an adapter.
        WZSelectInfoActivity a = start("", "");
        assertEquals("选择城市", text(a, R.id.tv_wz_city));
        Api.until(() -> "请选择查询城市".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) a.findViewById(R.id.lv_wz_info)).getAdapter());
    }
}
