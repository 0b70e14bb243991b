/*
 * Robolectric tests of the main screen's TabHost. They check four labelled tabs with the selected
 * label coloured, and that the order tab sends users without a saved user id to login. They also
 * check tab switching driven by the TAG extra of new intents, and a push-message receiver that is
 * registered while the activity lives and gone after destroy.
 */
package mall.hicar.com.hicar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import mall.hicar.com.hicar.activity.LoginNewActivity;
import mall.hicar.com.hicar.fragment.UserCenterMyOrderListActivity;
import mall.hicar.com.hicar.hicar.MainActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Tab tags run from tab_1 to tab_4, so index 0 maps to tab_1; the label is the indicator
     * layout's second child.
     */
    private static TextView label(MainActivity1 main, int tab) {
        TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag("tab_" + (tab + 1));
        return (TextView) ((LinearLayout) shadowOf(spec).getIndicatorAsView()).getChildAt(1);
    }

    @Test
    public void fourLabelledTabsWithTheSelectedOneColoured() {
        // setup() drives create, start and resume, so the tabs are built before they are read.
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // The third tab hosts the order list activity, launched with msg1 set to all_order.
        Intent orders = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("tab_3")).getContentAsIntent();
        assertEquals(UserCenterMyOrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("all_order", orders.getStringExtra("msg1"));
        String[] labels = {"首页", "门店", "订单", "我的"};
        for (int i = 0; i < 4; i++) assertEquals(labels[i], label(main, i).getText().toString());
        int selected = main.getResources().getColor(R.color.bottom_selected);
        assertEquals(selected, label(main, 0).getCurrentTextColor());
        // Switching tabs must move the selected colour: tab 1 takes it and tab 0 loses it.
        main.getTabHost().setCurrentTab(1);
        assertEquals(selected, label(main, 1).getCurrentTextColor());
        assertTrue(selected != label(main, 0).getCurrentTextColor());
    }

    @Test
    public void theOrderTabWithoutAUserOpensLoginAndCloses() {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // No user id is saved in this test, so selecting the order tab starts login and finishes
        // the main screen.
        main.getTabHost().setCurrentTab(2);
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newIntentsSwitchTabs() {
        ActivityController<MainActivity1> c = Robolectric.buildActivity(MainActivity1.class).setup();
        // H5 selects tab 1 and ToIndex selects tab 0.
        c.newIntent(new Intent().putExtra("TAG", "H5"));
        assertEquals(1, c.get().getTabHost().getCurrentTab());
        c.newIntent(new Intent().putExtra("TAG", "ToIndex"));
        assertEquals(0, c.get().getTabHost().getCurrentTab());
        // A saved userid is committed first, so OrerYuYue can open the order tab without the login
        // redirect and without finishing.
        c.get().getSharedPreferences("sp_userinfo", 0).edit().putString("userid", "u1").commit();
        c.newIntent(new Intent().putExtra("TAG", "OrerYuYue"));
        assertEquals(2, c.get().getTabHost().getCurrentTab());
        assertTrue(!c.get().isFinishing());
    }

    /**
     * True when a MessageReceiver is registered with a filter that has MESSAGE_RECEIVED_ACTION.
     */
    private static boolean listening() {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof MainActivity1.MessageReceiver
                    && w.intentFilter.hasAction(MainActivity1.MESSAGE_RECEIVED_ACTION)) return true;
        return false;
    }

    @Test
    public void theMainScreenListensForPushMessagesWhileItLives() {
        ActivityController<MainActivity1> c = Robolectric.buildActivity(MainActivity1.class).setup();
        assertTrue(listening());
        // The full teardown must unregister the receiver.
        c.pause().stop().destroy();
        assertFalse(listening());
    }
}
