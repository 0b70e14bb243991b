// The run command's host part: under Robolectric it starts the API stand-in, follows the app's screens from its LAUNCHER activity, prints them and draws the last one to target/screen.png.
package api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void run() throws Exception {
        System.setProperty("hicar.api", ApiServer.start().url());
        LocationClient.setTestLocation("上海市", "上海市", "289", 31.2, 121.44);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        Activity screen = null;
        while (intent != null) {
            screen = open(intent);
            intent = settle(screen);
            print(screen);
            ViewPager guide = screen.findViewById(R.id.vp_navigation);
            if (intent == null && guide != null) { // the first-run guide waits for the user: swipe to its end, tap its button
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                screen.findViewById(R.id.btn_start).performClick();
                intent = shadowOf(screen).getNextStartedActivity();
            }
            if (intent == null && screen instanceof TabActivity) { // tab children can't be embedded here: open the current one
                TabHost tabs = ((TabActivity) screen).getTabHost();
                List<String> labels = new ArrayList<>();
                for (int i = 1; shadowOf(tabs).getSpecByTag("tab_" + i) != null; i++)
                    labels.add(((TextView) ((LinearLayout) shadowOf(shadowOf(tabs).getSpecByTag("tab_" + i)).getIndicatorAsView()).getChildAt(1)).getText().toString());
                System.out.println("  tabs: " + labels + ", current: " + tabs.getCurrentTabTag());
                intent = shadowOf(shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag())).getContentAsIntent();
                screen = open(intent);
                settle(screen);
                print(screen);
                intent = null;
            }
        }
        View decor = screen.getWindow().getDecorView();
        DisplayMetrics m = screen.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, m.widthPixels, m.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG of the last screen: target/screen.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the screen's worker-thread answers and timers run for up to 3 s; returns the activity it starts, if any. */
    private static Intent settle(Activity screen) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    private static void print(Activity screen) {
        TextView title = screen.findViewById(R.id.tv_title);
        List<String> texts = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + " 「" + (title != null ? title.getText() : screen.getTitle()) + "」");
        System.out.println("  " + String.join(" | ", texts));
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
