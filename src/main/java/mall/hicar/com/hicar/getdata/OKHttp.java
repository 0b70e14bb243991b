/*
 * Posts a form synchronously on the calling thread and hands the body text, the caller's request
 * tag and the HTTP status to a callback. It then quits that thread's Looper, so a caller's
 * Looper.loop() ends. A hicar.api system property swaps in another server's scheme, host and port
 * while keeping the request path.
 */
package mall.hicar.com.hicar.getdata;

import android.os.Looper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 在调用者的子线程中同步提交表单，结果交给回调，然后结束该线程的Looper
 */
public class OKHttp {
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, RequestBody body, ResponseCallBack callBack, int what) throws IOException {
        Request request = new Request.Builder().url(getUrl(url)).post(body).build();
        String msage;
        int code;
        try (Response response = client.newCall(request).execute()) {
            code = response.code();
            msage = response.body().string();
        } catch (IOException e) {
            // An IOException becomes a JSON body with Code -1 and a status of -1, so the callback
            // still runs when the connection fails.
            code = -1;
            msage = "{\"Code\":\"-1\",\"Msg\":\"网络连接失败\"}";
        }
        callBack.response(msage, what, code);
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }

    // 设置了hicar.api时换成该服务器的协议、主机和端口，保留路径
    private static HttpUrl getUrl(String url) {
        String api = System.getProperty("hicar.api");
        if (api == null) {
            return HttpUrl.get(url);
        }
        HttpUrl server = HttpUrl.get(api);
        return HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public interface ResponseCallBack {
        void response(String msage, int what, int index);
    }
}
