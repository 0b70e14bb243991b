// Stand-in for the app's backend, home page actions: start ad, open cities, home index, the user's cars.
package api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeApi {
    public static void register(ApiServer s) {
        s.on("appStartAd", f -> new JSONObject().put("img", s.img(s.seed.getJSONObject("appStartAd").optString("img"))));
        s.on("getCityList", f -> {
            JSONArray out = new JSONArray(), all = s.list("cities");
            for (int i = 0; i < all.length(); i++)
                if (!"1".equals(f.get("type")) || all.getJSONObject(i).optInt("open") == 1) out.put(all.getJSONObject(i));
            return out;
        });
        s.on("getUserCarList", f -> {
            JSONArray out = new JSONArray(), list = s.cars.getOrDefault(s.user(f).optString("uid"), new JSONArray());
            for (int pass = 0; pass < 2; pass++)
                for (int i = 0; i < list.length(); i++) {
                    JSONObject c = new JSONObject(list.getJSONObject(i).toString());
                    if (c.optString("is_default").equals("1") == (pass == 0)) out.put(c.put("logo", s.img(c.optString("logo"))));
                }
            return out;
        });
        s.on("appIndex", f -> index(s, f));
    }

    static JSONObject index(ApiServer s, Map<String, String> f) throws Exception {
        JSONObject user = s.users.get(f.getOrDefault("uid", ""));
        JSONObject car = s.car(f.getOrDefault("uid", ""));
        JSONObject d = new JSONObject(), rules = new JSONObject(), report = new JSONObject();
        String wz = "0";
        if (car != null) {
            String no = car.optString("car_no");
            for (String k : new String[]{"car_no", "engine", "vin", "city", "city_name"}) rules.put(k, car.optString(k));
            if (!no.isEmpty() && !car.optString("engine").isEmpty()) {
                int n = 0, open = 0, fen = 0, money = 0;
                JSONArray all = s.list("breakRules");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject r = all.getJSONObject(i);
                    if (!r.optString("car_no").equals(no)) continue;
                    n++;
                    if (r.optString("handled").equals("0")) open++;
                    fen += r.optInt("fen");
                    money += r.optInt("money");
                }
                wz = n > 0 ? "1" : "2";
                rules.put("no_handel_total", "" + open).put("fen_total", "" + fen).put("money_total", "" + money);
            }
            JSONArray all = s.list("reports");
            for (int i = 0; i < all.length(); i++) {
                JSONObject r = all.getJSONObject(i);
                if (r.optString("car_no").equals(no))
                    report = new JSONObject().put("url", s.seed.getString("h5") + "/app.php/report?id=" + r.getString("id"))
                            .put("score", r.optString("score")).put("exceptionNum", r.optString("exceptionNum"));
            }
        }
        d.put("is_wz", wz).put("breakRules", rules).put("reportInfo", report);
        d.put("itemList", withImg(s, s.list("homeItems"), "icon")).put("bannerList", withImg(s, s.list("banners"), "img"));

        JSONObject site = new JSONObject(s.seed.getJSONObject("siteList").toString()), jptj = null;
        JSONArray rec = s.list("recommends");
        for (int i = 0; i < rec.length(); i++) {
            String brand = rec.getJSONObject(i).optString("brand_id");
            if (brand.equals(f.getOrDefault("brand_id", "")) || brand.isEmpty() && jptj == null) jptj = rec.getJSONObject(i);
        }
        site.put("jptj", new JSONObject().put("name", jptj.optString("name")).put("icon", s.img(jptj.optString("icon")))
                .put("url", s.seed.getString("h5") + "/app.php/item?id=" + jptj.optString("item_id") + "&style_id=" + f.getOrDefault("style_id", "")));
        d.put("siteList", site);
        d.put("new_system_msg_num", user == null ? 0 : Math.max(0, s.list("messages").length() - user.optInt("msg_read")));

        JSONObject near = null, point = new JSONObject();
        double best = 0;
        try {
            double lng = Double.parseDouble(f.get("longitude")), lat = Double.parseDouble(f.get("latitude"));
            JSONArray shops = s.list("shops");
            for (int i = 0; i < shops.length(); i++) {
                JSONObject p = shops.getJSONObject(i);
                double km = ApiServer.km(lat, lng, p.getDouble("latitude"), p.getDouble("longitude"));
                if (near == null || km < best) {
                    near = p;
                    best = km;
                }
            }
        } catch (NumberFormatException | NullPointerException e) {
        }
        if (near != null) point.put("id", near.getString("id")).put("name", near.getString("name")).put("km", String.format(Locale.ROOT, "%.1f", best));
        d.put("servicepointInfo", new JSONObject().put("status", near == null ? "0" : "1")
                .put("title", near == null ? "开启定位，为您推荐附近门店" : "离您最近的门店").put("servicepoint", point));

        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < s.comments.length(); i++) rows.add(s.comments.getJSONObject(i));
        rows.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        JSONArray top = new JSONArray();
        for (JSONObject c : rows.subList(0, Math.min(3, rows.size()))) top.put(comment(s, c));
        return d.put("commentList", new JSONObject().put("commentList", top));
    }

    /** A comment row as the app reads it: image names turned into URLs. */
    public static JSONObject comment(ApiServer s, JSONObject c) throws Exception {
        JSONObject o = new JSONObject(c.toString()), u = o.getJSONObject("userInfo");
        u.put("img_path", s.img(u.optString("img_path")));
        JSONArray imgs = new JSONArray(), names = c.getJSONArray("imgList");
        for (int i = 0; i < names.length(); i++) imgs.put(s.img(names.getString(i)));
        return o.put("imgList", imgs);
    }

    static JSONArray withImg(ApiServer s, JSONArray rows, String key) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = new JSONObject(rows.getJSONObject(i).toString());
            out.put(o.put(key, s.img(o.optString(key))));
        }
        return out;
    }
}
