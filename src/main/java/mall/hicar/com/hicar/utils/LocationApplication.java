/*
 * Lazily creates one shared instance that turns a location client's fix into address fields for a
 * callback. loadAddre registers a listener, asks for address data and starts the client. Each fix
 * is posted to the main thread before the callback sees it.
 */
package mall.hicar.com.hicar.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位
 */
public class LocationApplication {
    private static LocationApplication instance;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context argument is not used.
     */
    public static LocationApplication getInstance(Context context) {
        if (instance == null) {
            instance = new LocationApplication();
        }
        return instance;
    }

    /**
     * Registers another listener on the given client without removing earlier ones, then sets the
     * address option and starts the client.
     */
    public void loadAddre(final LocateCallBack callBack, LocationClient mLocationClient) {
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the city is replaced by an empty string when null; the other fields
                        // pass through as given, and the last argument is always empty.
                        String city = location.getCity() == null ? "" : location.getCity();
                        callBack.setText(location.getProvince(), city, location.getDistrict(),
                                location.getStreet(), location.getStreetNumber(), location.getAddrStr(),
                                location.getCityCode(), location.getLatitude(), location.getLongitude(), "");
                    }
                });
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public interface LocateCallBack {
        void setText(String mProvince, String mCity, String mDist, String mStreet, String mStreetNum,
                     String mDescribe, String mCityCode, Double mLat, Double mLng, String mCityPost);
    }
}
