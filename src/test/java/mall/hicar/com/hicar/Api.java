package mall.hicar.com.hicar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import api.ApiServer;

/** Test helper: points the app at the API stand-in and waits for answers from worker threads. */
public final class Api {
    public static ApiServer server() {
        ApiServer server = ApiServer.start();
        System.setProperty("hicar.api", server.url());
        return server;
    }

    /** A setting that no server answers. */
    public static void none() {
        System.setProperty("hicar.api", "http://127.0.0.1:9");
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
