// Stand-in for the app's backend (the real server can't be had): a small working replacement on loopback.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    public interface Action {
        Object run(Map<String, String> form) throws Exception;
    }

    public static class Refuse extends Exception {
        public final String code;

        public Refuse(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static ApiServer server;
    private HttpServer http;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String[]> fails = new HashMap<>();
    private int ids = 100;
    public final JSONObject seed;
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, JSONArray> cars = new HashMap<>();
    public final Map<String, JSONArray> orders = new HashMap<>();
    public final JSONArray comments;

    private ApiServer() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-seed.json")), UTF_8));
        comments = seed.getJSONArray("comments");
    }

    public static synchronized ApiServer start() {
        if (server != null) return server;
        try {
            ApiServer s = new ApiServer();
            for (String c : new String[]{"api.HomeApi", "api.UserApi", "api.CarApi", "api.OrderApi", "api.ShopApi"}) {
                try {
                    Class.forName(c).getMethod("register", ApiServer.class).invoke(null, s);
                } catch (ClassNotFoundException e) {
                }
            }
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return server = s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String img(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : url() + "/upload/" + name + ".png";
    }

    public void on(String action, Action a) {
        actions.put(action, a);
    }

    public synchronized void failNext(String action, String code, String msg) {
        fails.put(action, new String[]{code, msg});
    }

    public synchronized String nextId() {
        return "" + ids++;
    }

    public synchronized String addUser(String mobile) {
        for (JSONObject u : users.values()) if (u.optString("mobile").equals(mobile)) return u.optString("uid");
        String uid = nextId();
        try {
            users.put(uid, new JSONObject().put("uid", uid).put("mobile", mobile).put("balance", "0.00"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return uid;
    }

    /** Keeps the car (logo = image name); gives it an id and makes the first car the default. */
    public synchronized String addCar(String uid, JSONObject car) {
        JSONArray list = cars.computeIfAbsent(uid, k -> new JSONArray());
        try {
            if (car.optString("id").isEmpty()) car.put("id", nextId());
            car.put("is_default", list.length() == 0 ? "1" : car.optString("is_default", "0"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        list.put(car);
        return car.optString("id");
    }

    public JSONObject user(Map<String, String> form) throws Refuse {
        JSONObject u = users.get(form.getOrDefault("uid", ""));
        if (u == null) throw new Refuse("1003", "请先登录");
        return u;
    }

    /** The user's default car, else the first; null without one. */
    public JSONObject car(String uid) {
        JSONArray list = cars.getOrDefault(uid, new JSONArray());
        for (int i = 0; i < list.length(); i++)
            if (list.optJSONObject(i).optString("is_default").equals("1")) return list.optJSONObject(i);
        return list.optJSONObject(0);
    }

    public JSONArray list(String key) {
        JSONArray a = seed.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        if (ex.getRequestMethod().equals("GET") && path.startsWith("/upload/")) {
            body = png(path.hashCode());
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> form = new HashMap<>();
            for (String p : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int i = p.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(p.substring(0, i), UTF_8), URLDecoder.decode(p.substring(i + 1), UTF_8));
            }
            body = answer(form).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            status = 404;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private synchronized String answer(Map<String, String> form) {
        String action = form.getOrDefault("action", "");
        try {
            if (!md5("YOUR_SIGN_SECRET" + form.get("timestamp") + "YOUR_SIGN_SECRET").equals(form.get("sign")))
                throw new Refuse("1001", "签名错误");
            String[] fail = fails.remove(action);
            if (fail != null) throw new Refuse(fail[0], fail[1]);
            Action a = actions.get(action);
            if (a == null) throw new Refuse("1002", "未知的请求");
            return new JSONObject().put("Code", "999").put("Msg", "").put("Data", a.run(form)).toString();
        } catch (Refuse r) {
            return "{\"Code\":" + JSONObject.quote(r.code) + ",\"Msg\":" + JSONObject.quote(r.getMessage()) + "}";
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"Code\":\"1000\",\"Msg\":\"服务器繁忙\"}";
        }
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
    }

    /** A 64x64 PNG of one colour, picked by the name so that pictures tell apart. */
    static byte[] png(int hash) throws IOException {
        int c = hash & 0x3f3f3f | 0x9f9f9f;
        byte[] raw = new byte[64 * 193];
        for (int i = 0; i < raw.length; i++) {
            int x = i % 193;
            raw[i] = x == 0 ? 0 : (byte) (c >> (16 - (x - 1) % 3 * 8));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
