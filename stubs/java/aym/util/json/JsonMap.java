// A small working replacement for the in-house aym library: a JSON object as a map whose getters never return null.
package aym.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonMap<K, V> extends HashMap<K, V> {

    public String getString(String key) {
        Object v = get(key);
        if (v == null) return "";
        if (v instanceof Map) return new JSONObject((Map<?, ?>) v).toString();
        if (v instanceof List) return new JSONArray((List<?>) v).toString();
        return String.valueOf(v);
    }

    public int getInt(String key) {
        Object v = get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return (int) Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getFloat(String key) {
        Object v = get(key);
        if (v instanceof Number) return ((Number) v).floatValue();
        try {
            return Float.parseFloat(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = get(key);
        if (v == null) return def;
        if (v instanceof Boolean) return (Boolean) v;
        String s = getString(key);
        return s.equals("true") || s.equals("1");
    }

    @SuppressWarnings("unchecked")
    public JsonMap<String, Object> getJsonMap(String key) {
        Object v = get(key);
        return v instanceof JsonMap ? (JsonMap<String, Object>) v : new JsonMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    public List<JsonMap<String, Object>> getList_JsonMap(String key) {
        List<JsonMap<String, Object>> list = new ArrayList<>();
        Object v = get(key);
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o instanceof JsonMap) list.add((JsonMap<String, Object>) o);
            }
        }
        return list;
    }
}
