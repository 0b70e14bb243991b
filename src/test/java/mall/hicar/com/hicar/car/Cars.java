/*
 * Shared fixtures for the car tests. sp opens the sp_userinfo preferences the screens read, login
 * creates a server user and stores its id as userid, and car adds a car for a user and returns its
 * id. Every car made here has the same brand, series, style, engine, VIN, mileage and city; only
 * the plate and the title built from it differ.
 */
package mall.hicar.com.hicar.car;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import api.ApiServer;

/** Test helper: preferences, a user, a car. */
final class Cars {
    static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_userinfo", Context.MODE_PRIVATE);
    }

    static String login(ApiServer server, String mobile) {
        String uid = server.addUser(mobile);
        // commit writes synchronously, so the user id is in place before any activity the test
        // starts reads it.
        sp().edit().putString("userid", uid).commit();
        return uid;
    }

    static String car(ApiServer server, String uid, String no) throws Exception {
        // The title is the brand and series followed by the plate, so each car's title is distinct
        // as long as the plates are.
        return server.addCar(uid, new JSONObject().put("brand_id", "1").put("series_id", "101").put("style_id", "1002")
                .put("title", "大众 朗逸 " + no).put("logo", "brand_vw").put("car_no", no).put("km", "12000")
                .put("license_time", "2016-05").put("engine", "E123456").put("vin", "LSV123").put("city", "310100").put("city_name", "上海市"));
    }
}
