// Stand-in for the app's backend, car actions: brand/series/style catalogue, the user's cars, check reports, break rules.
package api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarApi {
    public static void register(ApiServer s) {
        s.on("getCarBrandList", f -> HomeApi.withImg(s, pick(s, "carBrands", null, null), "logo"));
        s.on("getCarSeriesListNew", f -> pick(s, "carSeries", "brand_id", f.get("brand_id")));
        s.on("getCarStyleListNew", f -> pick(s, "carStyles", "series_id", f.get("series_id")));
        s.on("saveUserCar", f -> {
            String uid = s.user(f).optString("uid");
            JSONObject car = f.getOrDefault("car_id", "").isEmpty() ? new JSONObject() : find(s, f);
            if (f.containsKey("style_id")) {
                JSONObject style = one(s, "carStyles", f.get("style_id"));
                JSONObject series = one(s, "carSeries", style.getString("series_id"));
                JSONObject brand = one(s, "carBrands", series.getString("brand_id"));
                car.put("brand_id", brand.getString("id")).put("series_id", series.getString("id")).put("style_id", style.getString("id"))
                        .put("title", brand.getString("name") + " " + series.getString("name") + " " + style.getString("name"))
                        .put("logo", brand.getString("logo"));
            }
            if ("1".equals(f.get("is_default"))) {
                JSONArray list = s.cars.getOrDefault(uid, new JSONArray());
                for (int i = 0; i < list.length(); i++) list.getJSONObject(i).put("is_default", "0");
                car.put("is_default", "1");
            }
            return new JSONObject().put("id", car.has("id") ? car.getString("id") : s.addCar(uid, car));
        });
        s.on("deleteUserCar", f -> {
            JSONObject car = find(s, f);
            JSONArray list = s.cars.get(s.user(f).optString("uid"));
            for (int i = 0; i < list.length(); i++) if (list.get(i) == car) list.remove(i);
            if (car.optString("is_default").equals("1") && list.length() > 0) list.getJSONObject(0).put("is_default", "1");
            return new JSONObject().put("id", car.getString("id"));
        });
        s.on("getUserCarCheckReportList", f -> {
            JSONObject car = current(s, f);
            JSONArray out = new JSONArray(), all = s.list("reports");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).optString("car_no").equals(car.optString("car_no"))) {
                    JSONObject r = new JSONObject(all.getJSONObject(i).toString());
                    out.put(r.put("url", s.seed.getString("h5") + "/app.php/report?id=" + r.getString("id")));
                }
            return out;
        });
        s.on("appBreakRules", f -> {
            JSONObject user = s.users.get(f.getOrDefault("uid", "")), rules = new JSONObject();
            JSONObject car = user == null ? null : f.getOrDefault("car_id", "").isEmpty() ? s.car(user.optString("uid")) : find(s, f);
            if (car != null) for (String k : new String[]{"car_no", "engine", "vin", "city", "city_name"}) rules.put(k, car.optString(k));
            return new JSONObject().put("list", s.list("breakRulesCitys")).put("breakRules", rules);
        });
        s.on("searchBreakRules", f -> {
            if (f.getOrDefault("city", "").isEmpty()) throw new ApiServer.Refuse("2002", "请选择查询城市");
            if (f.getOrDefault("car_no", "").isEmpty() || f.getOrDefault("engine", "").isEmpty())
                throw new ApiServer.Refuse("2003", "请填写车牌号和发动机号");
            JSONArray out = new JSONArray(), all = s.list("breakRules");
            int open = 0, fen = 0, money = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject r = all.getJSONObject(i);
                if (!r.optString("car_no").equals(f.get("car_no")) || !r.optString("city").equals(f.get("city"))) continue;
                out.put(r);
                if (r.optString("handled").equals("0")) open++;
                fen += r.optInt("fen");
                money += r.optInt("money");
            }
            return new JSONObject().put("list", out).put("no_handel_total", "" + open).put("fen_total", "" + fen).put("money_total", "" + money);
        });
    }

    /** Catalogue rows (all, or those whose field is value), grouped by their letter category. */
    static JSONArray pick(ApiServer s, String key, String field, String value) throws Exception {
        JSONArray all = s.list(key);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++)
            if (field == null || all.getJSONObject(i).optString(field).equals(value)) rows.add(all.getJSONObject(i));
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("category")));
        return new JSONArray(rows);
    }

    static JSONObject one(ApiServer s, String key, String id) throws Exception {
        JSONArray all = s.list(key);
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString("id").equals(id)) return all.getJSONObject(i);
        throw new ApiServer.Refuse("2004", "请选择车型");
    }

    /** The user's car named by car_id. */
    static JSONObject find(ApiServer s, Map<String, String> f) throws Exception {
        String uid = s.user(f).optString("uid");
        JSONArray list = s.cars.getOrDefault(uid, new JSONArray());
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).optString("id").equals(f.get("car_id"))) return list.getJSONObject(i);
        throw new ApiServer.Refuse("2001", "车辆不存在");
    }

    /** The car named by car_id, else the user's default car. */
    static JSONObject current(ApiServer s, Map<String, String> f) throws Exception {
        JSONObject car = f.getOrDefault("car_id", "").isEmpty() ? s.car(s.user(f).optString("uid")) : find(s, f);
        if (car == null) throw new ApiServer.Refuse("2001", "请先添加爱车");
        return car;
    }
}
