// A small working replacement for the in-house aym library: parses JSON text into JsonMap / List with org.json.
package aym.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonParseHelper {

    public static JsonMap<String, Object> getJsonMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new JsonMap<>();
        }
    }

    public static JsonMap<String, Object> getJsonMap_JsonMap(String json, String key) {
        return getJsonMap(json).getJsonMap(key);
    }

    public static List<JsonMap<String, Object>> getJsonMap_List_JsonMap(String json, String key) {
        return getJsonMap(json).getList_JsonMap(key);
    }

    public static List<JsonMap<String, Object>> getJsonMap_JsonMap_List_JsonMap(String json, String key1, String key2) {
        return getJsonMap(json).getJsonMap(key1).getList_JsonMap(key2);
    }

    public static List<JsonMap<String, Object>> getList_JsonMap(String json) {
        List<JsonMap<String, Object>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Object o = array.get(i);
                if (o instanceof JSONObject) list.add(toMap((JSONObject) o));
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return list;
    }

    private static JsonMap<String, Object> toMap(JSONObject object) {
        JsonMap<String, Object> map = new JsonMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, convert(object.opt(key)));
        }
        return map;
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(convert(array.opt(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
