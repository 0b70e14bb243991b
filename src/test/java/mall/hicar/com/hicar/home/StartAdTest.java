package mall.hicar.com.hicar.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import api.ApiServer;
import mall.hicar.com.hicar.Api;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.AdverstityActivity;
import mall.hicar.com.hicar.hicar.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAdTest {
    @Test
    public void theServersAdIsDownloadedAndShownByTheAdScreen() throws Exception {
        ApiServer server = Api.server();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Api.until(init::isFinishing);
        Intent ad = shadowOf(init).getNextStartedActivity();
        assertEquals(AdverstityActivity.class.getName(), ad.getComponent().getClassName());
        try (InputStream in = new URL(server.img(server.seed.getJSONObject("appStartAd").getString("img"))).openStream()) {
            assertArrayEquals(in.readAllBytes(), ad.getByteArrayExtra("bitmap"));
        }
        AdverstityActivity shown = Robolectric.buildActivity(AdverstityActivity.class, ad).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_adversity)).getDrawable());
    }
}
