// Stand-in for the Baidu location SDK: reports no fix unless a test or the run sets one with LocationClient.setTestLocation.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile BDLocation testLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    /** Sets the fix that start() reports; a null city clears it. */
    public static void setTestLocation(String province, String city, String cityCode, double lat, double lng) {
        testLocation = city == null ? null : new BDLocation(province, city, cityCode, lat, lng);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        BDLocation fix = testLocation != null ? testLocation : new BDLocation(null, null, null, 0, 0);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }

    public void stop() {
    }
}
