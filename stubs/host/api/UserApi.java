// Stand-in for the app's backend, user actions: SMS code (printed, as the SMS gateway), login, member centre.
package api;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserApi {
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** The code last sent to the mobile and not yet used, else null. */
    public static String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public static void register(ApiServer s) {
        s.on("sendCheckCode", f -> {
            String mobile = f.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw new ApiServer.Refuse("1004", "手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("短信验证码 " + mobile + ": " + code);
            return new JSONObject().put("mobile", mobile);
        });
        s.on("mobileLogin", f -> {
            String mobile = f.getOrDefault("mobile", "");
            if (!f.getOrDefault("code", "").equals(codes.get(mobile))) throw new ApiServer.Refuse("1005", "验证码错误");
            codes.remove(mobile);
            int n = s.users.size();
            String uid = s.addUser(mobile);
            if (s.users.size() > n) s.users.get(uid).put("balance", s.seed.getJSONObject("newUser").getString("balance"));
            return new JSONObject().put("uid", uid).put("mobile", mobile);
        });
        s.on("memberIndex", f -> {
            JSONObject u = s.user(f);
            return new JSONObject().put("mobile", u.optString("mobile")).put("balance", u.optString("balance"))
                    .put("coupon_num", own(s, u, "coupons").length()).put("card_num", own(s, u, "cards").length())
                    .put("msg_num", Math.max(0, s.list("messages").length() - u.optInt("msg_read")));
        });
        s.on("getUserBalance", f -> new JSONObject().put("balance", s.user(f).optString("balance")));
        s.on("getUserCardList", f -> own(s, s.user(f), "cards"));
        s.on("getUserCouponList", f -> own(s, s.user(f), "coupons"));
        s.on("getUserSystemMsg", f -> {
            JSONArray all = s.list("messages");
            s.user(f).put("msg_read", all.length());
            return all;
        });
    }

    /** The user's own copy of the seed's default list for a new user. */
    static JSONArray own(ApiServer s, JSONObject u, String key) throws Exception {
        if (!u.has(key)) u.put(key, new JSONArray(s.seed.getJSONObject("newUser").getJSONArray(key).toString()));
        return u.getJSONArray(key);
    }
}
