/*
 * Stores the support chat as one JSON array of strings under the messages key of sp_chat, through
 * a single lazily created instance.
 */
package mall.hicar.com.hicar.chat;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服会话，保存在本机
 */
public class DemoHelper {
    private static DemoHelper instance;
    private SharedPreferences sp;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("sp_chat", Context.MODE_PRIVATE);
    }

    public List<String> getMessages() {
        List<String> list = new ArrayList<String>();
        try {
            // A missing key reads as an empty array; a stored value that fails to parse is logged
            // and gives an empty list.
            JSONArray array = new JSONArray(sp.getString("messages", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void sendMessage(String text) {
        // Each send rereads the whole array, appends one string, serializes it again and commits
        // synchronously.
        List<String> list = getMessages();
        list.add(text);
        sp.edit().putString("messages", new JSONArray(list).toString()).commit();
    }
}
