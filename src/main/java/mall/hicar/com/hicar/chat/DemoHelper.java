package mall.hicar.com.hicar.chat;

import android.content.Context;

/**
 * 客服会话，保存在本机
 */
public class DemoHelper {
    private static DemoHelper instance;
    private Context appContext;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
    }
}
