// Stand-in for the app's backend, order actions: service items and prices per car style, dates, the maintenance manual, orders and paying from the balance.
package api;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApi {
    public static void register(ApiServer s) {
        s.on("orderItemChooseNew", f -> {
            s.user(f);
            List<String> chosen = Arrays.asList(f.getOrDefault("item_id", "").split(","));
            JSONArray items = new JSONArray(), dates = new JSONArray();
            for (JSONObject it : items(s, "1"))
                items.put(row(s, it, f).put("price", price(it, f)).put("rate", "￥" + price(it, f)).put("desc", it.optString("desc"))
                        .put("app_icon", s.img(it.optString("icon"))).put("select", chosen.contains(it.getString("item_id"))));
            String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            for (int i = 1; i <= 7; i++) {
                LocalDate d = LocalDate.now().plusDays(i);
                dates.put(new JSONObject().put("date", d.toString()).put("day_str", String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth()))
                        .put("day_week", i == 1 ? "明天" : week[d.getDayOfWeek().getValue() - 1]).put("isselect", false));
            }
            return new JSONObject().put("itemList", items).put("dateList", dates);
        });
        s.on("getServiceManual", f -> {
            int km = f.getOrDefault("km", "").matches("\\d+") ? Integer.parseInt(f.get("km")) : 0;
            JSONArray out = new JSONArray();
            for (JSONObject it : items(s, "1")) {
                int every = it.getInt("km"), next = (km / every + 1) * every;
                out.put(new JSONObject().put("item_id", it.getString("item_id")).put("title", it.getString("item_name"))
                        .put("rate", "每" + every + "公里，下次" + next + "公里").put("pc_desc", it.optString("desc")).put("select", next - km <= 1000));
            }
            return out;
        });
        s.on("getItemList", f -> {
            Map<String, JSONArray> types = new LinkedHashMap<>();
            for (JSONObject it : items(s, ""))
                types.computeIfAbsent(it.getString("category"), k -> new JSONArray()).put(row(s, it, f).put("type", it.getString("type"))
                        .put("icon", s.img(it.optString("icon"))).put("discount_text", it.optString("discount_text")));
            JSONArray out = new JSONArray();
            for (Map.Entry<String, JSONArray> e : types.entrySet()) out.put(new JSONObject().put("itemType", e.getKey()).put("itemList", e.getValue()));
            return out;
        });
        s.on("backgroundCreateOrder", f -> {
            String uid = s.user(f).getString("uid");
            List<String> chosen = Arrays.asList(f.getOrDefault("item_id", "").split(","));
            JSONArray rows = new JSONArray();
            String type = null;
            for (JSONObject it : items(s, "1"))
                if (chosen.contains(it.getString("item_id"))) {
                    rows.put(row(s, it, f).put("price", price(it, f)));
                    if (type == null) type = it.getString("category");
                }
            if (type == null) throw new ApiServer.Refuse("2001", "请选择服务项目");
            JSONObject o = add(s, uid, rows, type, "1").put("date", f.getOrDefault("date", ""));
            return new JSONObject().put("order_id", o.getString("order_id"));
        });
        s.on("getUserOrderList", f -> {
            String type = f.getOrDefault("type", "0");
            JSONArray out = new JSONArray(), list = s.orders.getOrDefault(s.user(f).getString("uid"), new JSONArray());
            for (int i = list.length() - 1; i >= 0; i--) {
                String st = it(list, i).getString("status");
                if (type.equals("0") || type.equals("1") && st.equals("10") || type.equals("3") && (st.equals("50") || st.equals("100"))
                        || type.equals("2") && ",0,1,35,37,40,42,45,48,99,".contains("," + st + ",")) out.put(it(list, i));
            }
            return out;
        });
        s.on("getUserOrderInfo", f -> {
            JSONObject o = new JSONObject(order(s, f).toString());
            JSONArray rows = new JSONArray(o.getJSONArray("items").toString());
            return o.put("priceList", rows.put(new JSONObject().put("item_name", "合计").put("price", o.getString("total"))));
        });
        s.on("orderPay", f -> {
            JSONObject u = s.user(f), o = order(s, f);
            if (!o.getString("status").equals("10")) throw new ApiServer.Refuse("2002", "该订单无需支付");
            double left = u.optDouble("balance", 0) - o.getDouble("total");
            if (left < -0.001) throw new ApiServer.Refuse("2003", "账户余额不足，请先充值");
            u.put("balance", money(left));
            return o.put("status", "0");
        });
        s.on("cancelOrder", f -> {
            JSONObject u = s.user(f), o = order(s, f);
            String st = o.getString("status");
            if (!st.equals("0") && !st.equals("10")) throw new ApiServer.Refuse("2004", "该订单不能取消");
            if (st.equals("0")) u.put("balance", money(u.optDouble("balance", 0) + o.getDouble("total")));
            return o.put("status", "-10");
        });
    }

    /** Adds an unpaid order (status 10) for rows of item_name and price; other order kinds (wash) may use it too. */
    public static JSONObject add(ApiServer s, String uid, JSONArray rows, String typeName, String serviceType) throws Exception {
        double total = 0;
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            total += it(rows, i).getDouble("price");
            title.append(i > 0 ? "+" : "").append(it(rows, i).getString("item_name"));
        }
        JSONObject o = new JSONObject().put("order_id", s.nextId()).put("status", "10").put("items", rows).put("total", money(total))
                .put("title", title.toString()).put("typeName", typeName).put("service_type", serviceType)
                .put("create_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        s.orders.computeIfAbsent(uid, k -> new JSONArray()).put(o);
        return o;
    }

    static JSONObject order(ApiServer s, Map<String, String> f) throws Exception {
        JSONArray list = s.orders.getOrDefault(s.user(f).getString("uid"), new JSONArray());
        for (int i = 0; i < list.length(); i++)
            if (it(list, i).getString("order_id").equals(f.get("order_id"))) return it(list, i);
        throw new ApiServer.Refuse("2000", "订单不存在");
    }

    static List<JSONObject> items(ApiServer s, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < s.list("serviceItems").length(); i++) {
            JSONObject it = s.list("serviceItems").optJSONObject(i);
            if (type.isEmpty() || it.optString("type").equals(type)) out.add(it);
        }
        return out;
    }

    static JSONObject row(ApiServer s, JSONObject it, Map<String, String> f) throws Exception {
        return new JSONObject().put("item_id", it.getString("item_id")).put("item_name", it.getString("item_name"))
                .put("url", s.seed.getString("h5") + "/app.php/item?id=" + it.getString("item_id") + "&style_id=" + f.getOrDefault("style_id", ""));
    }

    static String price(JSONObject it, Map<String, String> f) {
        JSONObject p = it.optJSONObject("prices");
        return p == null ? it.optString("price") : p.optString(f.getOrDefault("style_id", ""), it.optString("price"));
    }

    static JSONObject it(JSONArray a, int i) {
        return a.optJSONObject(i);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
