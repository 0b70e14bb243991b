// Stand-in for the app's backend, shop actions: shops with services, pictures and comments, car wash orders, car knowledge with likes.
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopApi {
    public static void register(ApiServer s) {
        Map<String, Set<String>> likes = new HashMap<>();
        s.on("getServicePoint", f -> shops(s, f, false));
        s.on("carWash", f -> shops(s, f, true));
        s.on("getServicePointInfo", f -> {
            JSONObject p = new JSONObject(shop(s, f.getOrDefault("id", "")).toString());
            JSONArray pics = new JSONArray(), services = new JSONArray(), ids = p.getJSONArray("services");
            for (int i = 0; i < p.getJSONArray("pictures").length(); i++) pics.put(s.img(p.getJSONArray("pictures").getString(i)));
            for (int i = 0; i < ids.length(); i++)
                for (JSONObject it : OrderApi.items(s, ""))
                    if (it.getString("item_id").equals(ids.getString(i)))
                        services.put(new JSONObject().put("item_id", it.getString("item_id")).put("name", it.getString("item_name"))
                                .put("price", "￥" + it.optString("price")).put("color", "" + (i % 3 + 1)));
            return p.put("img", s.img(p.getString("img"))).put("pictures", pics).put("services", services);
        });
        s.on("getOrderCommentList", f -> {
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < s.comments.length(); i++) {
                JSONObject c = s.comments.getJSONObject(i);
                if (f.getOrDefault("shop_id", "").isEmpty() || c.optString("shop_id").equals(f.get("shop_id"))) rows.add(c);
            }
            rows.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
            JSONArray out = new JSONArray();
            for (JSONObject c : rows) out.put(HomeApi.comment(s, c));
            return out;
        });
        s.on("createCarWashOrder", f -> {
            String uid = s.user(f).getString("uid");
            JSONObject p = shop(s, f.getOrDefault("shop_id", "")), wash = s.seed.getJSONObject("carWash").optJSONObject(f.getOrDefault("type", ""));
            if (wash == null || !p.optString("wash").equals("1")) throw new ApiServer.Refuse("3002", "该门店暂不提供此洗车服务");
            JSONObject o = OrderApi.add(s, uid, new JSONArray().put(new JSONObject(wash.toString())), "洗车", "5");
            return new JSONObject().put("order_id", o.put("shop_id", p.getString("id")).put("car_id", f.getOrDefault("car_id", "")).getString("order_id"));
        });
        s.on("appDiscover", f -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < s.list("articles").length(); i++)
                out.put(article(s, s.list("articles").getJSONObject(i), likes, f.getOrDefault("uid", "")));
            return out;
        });
        s.on("addKnowledgeReadLikeNum", f -> {
            String uid = s.user(f).getString("uid");
            for (int i = 0; i < s.list("articles").length(); i++) {
                JSONObject a = s.list("articles").getJSONObject(i);
                if (a.getString("id").equals(f.get("id"))) {
                    likes.computeIfAbsent(a.getString("id"), k -> new HashSet<>()).add(uid);
                    return article(s, a, likes, uid);
                }
            }
            throw new ApiServer.Refuse("3003", "文章不存在");
        });
    }

    static JSONObject shop(ApiServer s, String id) throws Exception {
        for (int i = 0; i < s.list("shops").length(); i++)
            if (s.list("shops").getJSONObject(i).getString("id").equals(id)) return s.list("shops").getJSONObject(i);
        throw new ApiServer.Refuse("3001", "门店不存在");
    }

    /** Shops (only those that wash when wash is set), nearest first with km_title when the form has a location. */
    static JSONArray shops(ApiServer s, Map<String, String> f, boolean wash) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < s.list("shops").length(); i++) {
            JSONObject p = new JSONObject(s.list("shops").getJSONObject(i).toString());
            if (wash && !p.optString("wash").equals("1")) continue;
            p.put("img", s.img(p.getString("img")));
            if (f.containsKey("latitude")) {
                double km = ApiServer.km(Double.parseDouble(f.get("latitude")), Double.parseDouble(f.get("longitude")), p.getDouble("latitude"), p.getDouble("longitude"));
                p.put("km", km).put("km_title", String.format(Locale.ROOT, "%.1fkm", km));
            }
            rows.add(p);
        }
        rows.sort((a, b) -> Double.compare(a.optDouble("km", 0), b.optDouble("km", 0)));
        return new JSONArray(rows);
    }

    /** like_num counts the others' likes, as the app adds the user's own when islike. */
    static JSONObject article(ApiServer s, JSONObject a, Map<String, Set<String>> likes, String uid) throws Exception {
        Set<String> who = likes.getOrDefault(a.getString("id"), new HashSet<>());
        boolean mine = who.contains(uid);
        return new JSONObject(a.toString()).put("cover_img", s.img(a.getString("cover_img"))).put("islike", mine)
                .put("like_num", a.getInt("like_num") + who.size() - (mine ? 1 : 0))
                .put("url", s.seed.getString("h5") + "/app.php/knowledge?id=" + a.getString("id"));
    }
}
