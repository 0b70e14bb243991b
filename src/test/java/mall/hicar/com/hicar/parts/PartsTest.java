/*
 * Robolectric tests for the app's custom dialogs, two pull-to-refresh layouts, a width animation
 * and the JavaScript bridge. Dialog checks read the shown window's decor view through
 * AdaptersTest's text and shown helpers. Dialog clicks land in a shared StringBuilder through a
 * callback with one- and two-argument overloads. The touch test drives a laid-out view with
 * synthetic MotionEvents, and it and the animation test hand conditions on the view's state to
 * Api.until.
 */
package mall.hicar.com.hicar.parts;

import static mall.hicar.com.hicar.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.customfreshview.PtrStoreHouseHeaderFrameLayout;
import mall.hicar.com.hicar.utils.JavaScriptObject;
import mall.hicar.com.hicar.utils.ProductType1Anim;
import mall.hicar.com.hicar.view.OnlyPullToRefreshLayout;
import mall.hicar.com.hicar.view.PullableScrollView;
import mall.hicar.com.hicar.view.WhiteBackgroundDialog;
import mall.hicar.com.hicar.view.WihteRoundCornersDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder clicks = new StringBuilder();

    /**
     * The one-argument overload logs 'n;' and the two-argument one 'n/what;', so the final log
     * shows which overload each dialog used.
     */
    private final WihteRoundCornersDialog.DialogCallBack callBack = new WihteRoundCornersDialog.DialogCallBack() {
        public void bttonclick(int button) {
            clicks.append(button).append(';');
        }

        public void bttonclick(int button, int what) {
            clicks.append(button).append('/').append(what).append(';');
        }
    };

    /**
     * Reuses the adapter helper on the dialog window's decor view.
     */
    private static boolean shown(Dialog d, int id) {
        return AdaptersTest.shown(d.getWindow().getDecorView(), id);
    }

    @Test
    public void roundCornersDialogShowsItsButtonsByCountAndReportsClicks() {
        // A button count of 3 is expected to reveal the second and third button rows;
        // setButtonText fills the first two buttons.
        WihteRoundCornersDialog d = new WihteRoundCornersDialog(a, R.style.MyDialogStyle, 3, callBack);
        d.setTitletext("保养");
        d.setMessagetext("选择保养类型");
        d.setButtonText("大保养", "小保养");
        d.show();
        assertTrue(shown(d, white_dialog_ll_title) && shown(d, white_dialog_ll_message));
        assertTrue(shown(d, white_ll_two_button) && shown(d, white_ll_three_button));
        assertEquals("保养|选择保养类型|大保养|小保养", AdaptersTest.text(d.getWindow().getDecorView(),
                white_dialog_title, white_dialog_message, white_one_button, white_two_button));
        // This dialog was built without a what value, so it reports 1; 2; 3; through the
        // one-argument overload.
        for (int id : new int[]{white_one_button, white_two_button, white_three_button})
            d.findViewById(id).performClick();
        // With count 1 and what 7, only the single-button row shows and title and message stay
        // hidden. performClick ignores visibility, so the hidden second button still reports 2/7.
        WihteRoundCornersDialog one = new WihteRoundCornersDialog(a, R.style.MyDialogStyle, 1, callBack, 7);
        one.show();
        assertTrue(shown(one, white_dialog_ll_btn) && !shown(one, white_ll_two_button));
        assertTrue(!shown(one, white_dialog_ll_title) && !shown(one, white_dialog_ll_message));
        one.findViewById(white_one_button).performClick();
        one.findViewById(white_two_button).performClick();
        assertEquals("1;2;3;1/7;2/7;", clicks.toString());
    }

    @Test
    public void whiteBackgroundDialogKeepsItsLayoutAndIgnoresItsButtonsWithoutACallback() {
        WhiteBackgroundDialog d = new WhiteBackgroundDialog(a);
        d.show();
        // Built from the Activity alone, the dialog keeps its title and button rows hidden and
        // shows its default text on the first button.
        assertTrue(!shown(d, white_dialog_ll_title) && !shown(d, white_dialog_ll_btn));
        assertEquals("确定", AdaptersTest.text(d.getWindow().getDecorView(), white_one_button));
        // No callback was given, so clicking every button must neither throw nor dismiss the
        // dialog.
        for (int id : new int[]{white_one_button, white_two_button, white_three_button})
            d.findViewById(id).performClick();
        assertTrue(d.isShowing());
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // x is fixed at 10 and only y moves; the event is recycled right after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * An exact 480 by 800 measure and layout give the refresh layout and its children real sizes
     * before touches arrive.
     */
    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    @Test
    public void pullingPastTheDistanceRefreshesAndRefreshFinishReturns() {
        OnlyPullToRefreshLayout l = new OnlyPullToRefreshLayout(a);
        l.addView(LayoutInflater.from(a).inflate(R.layout.include_only_refresh_head, l, false));
        l.addView(new PullableScrollView(a, null));
        lay(l);
        int[] refreshes = {0};
        l.setOnRefreshListener(p -> refreshes[0]++);
        TextView state = l.findViewById(only_state_tv);
        touch(l, MotionEvent.ACTION_DOWN, 0);
        // A 100-pixel pull is released without a refresh, and pullDownY must return to 0 before
        // the second pull starts.
        for (int y = 10; y <= 100; y += 10) touch(l, MotionEvent.ACTION_MOVE, y);
        touch(l, MotionEvent.ACTION_UP, 100);
        assertEquals(0, refreshes[0]);
        Api.until(() -> l.pullDownY == 0);
        touch(l, MotionEvent.ACTION_DOWN, 0);
        // A 400-pixel pull in 20-pixel steps crosses the refresh distance, so the label turns to
        // the release text before the finger lifts.
        for (int y = 20; y <= 400; y += 20) touch(l, MotionEvent.ACTION_MOVE, y);
        assertEquals("释放立即刷新", state.getText().toString());
        touch(l, MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes[0]);
        assertEquals("正在刷新...", state.getText().toString());
        // After release the head settles below 60 but stays above 0 through 100 ms and an idle
        // main looper, held open until refreshFinish is called.
        Api.until(() -> l.pullDownY < 60);
        SystemClock.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(l.pullDownY > 0);
        l.refreshFinish(0);
        Api.until(() -> l.pullDownY == 0);
        assertEquals("下拉刷新", state.getText().toString());
    }

    @Test
    public void storeHouseFrameRefreshesUnderItsBlackHeader() {
        int[] refreshes = {0};
        // The initializer adds a plain content child and calls onFinishInflate by hand, the step
        // XML inflation would run, so the frame sets up its header and content in code.
        PtrStoreHouseHeaderFrameLayout f = new PtrStoreHouseHeaderFrameLayout(a) {
            {
                addView(new FrameLayout(a));
                onFinishInflate();
            }
        };
        f.setPtrHandler(new PtrDefaultHandler() {
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshes[0]++;
            }
        });
        a.setContentView(f);
        // The header is expected to be black with top padding 10, and getHeader and getHeaderView
        // to return the same view.
        assertSame(f.getHeader(), f.getHeaderView());
        assertEquals(Color.BLACK, ((ColorDrawable) f.getHeader().getBackground()).getColor());
        assertEquals(10, f.getHeader().getPaddingTop());
        // Laying out first gives the header a size before autoRefresh(true) starts a refresh,
        // which is expected to reach the handler once.
        lay(f);
        f.autoRefresh(true);
        assertTrue(f.isRefreshing());
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void productAnimHidesToAThirdAndShowsBack() {
        View v = new View(a);
        // The view needs a parent and explicit 300 by 40 params because the animation changes
        // params.width; toHide is expected to reach 100, a third, and toShow to return to 300.
        new FrameLayout(a).addView(v, new ViewGroup.LayoutParams(300, 40));
        ProductType1Anim anim = ProductType1Anim.init(v);
        anim.toHide();
        Api.until(() -> v.getLayoutParams().width == 100);
        anim.toShow();
        Api.until(() -> v.getLayoutParams().width == 300);
    }

    @Test
    public void theJavaScriptBridgeKeepsThePagesShareText() {
        JavaScriptObject js = new JavaScriptObject(a);
        // The bridge takes a JSON string as a page would pass it and keeps title and desc in
        // public fields.
        js.clickOnAndroid("{\"title\":\"洗车季\",\"desc\":\"九折\",\"url\":\"http://h.example/w\"}");
        assertEquals("洗车季|九折", js.title + "|" + js.desc);
    }
}
