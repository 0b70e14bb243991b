/*
 * Startup screen that decides where to go next. onCreate starts a worker thread that prepares a
 * Looper and posts the ad-info request. The callback runs on that same thread: it downloads the ad
 * image when the reply is OK and names one, then sends a message to mHandler on the main thread.
 * The handler opens the ad screen with the image bytes, or else the main or guide screen according
 * to a saved flag, and then finishes this activity.
 */
package mall.hicar.com.hicar.hicar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;

import okhttp3.FormBody;

/**
 * 启动页：有开屏广告时下载图片交给AdverstityActivity，否则直接进入首页或引导页
 */
public class InitActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(ad_data_runnable).start();
    }

    Runnable ad_data_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Get_Adversity_Info);
            try {
                // OKHttp.post quits this Looper after the callback, so the loop() below returns
                // and the thread ends.
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), adCallBack, 1);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    // 在子线程中下载广告图片
    OKHttp.ResponseCallBack adCallBack = new OKHttp.ResponseCallBack() {

        @Override
        public void response(String msage, int what, int index) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msage);
            String img = data.getJsonMap("Data").getString("img");
            Message message = new Message();
            message.what = what;
            // An empty img or a failed reply leaves obj null, which the handler reads as no ad.
            if (isOk(data) && !img.equals("")) {
                // Runs on the worker thread, keeping the download off the main thread.
                message.obj = getImageBytes(img);
            }
            mHandler.sendMessage(message);
        }
    };

    /**
     * Reads the whole stream in 4096-byte chunks; any IOException yields null, which sends startup
     * down the no-ad path.
     */
    private byte[] getImageBytes(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            if (msg.obj != null) {
                intent = new Intent(InitActivity.this, AdverstityActivity.class);
                intent.putExtra("bitmap", (byte[]) msg.obj);
            } else if (sp.getBoolean(MyApplication.SP_SaveUserInfo_Second, false)) {
                // Reached only without ad bytes and with the saved flag true; the TAG extra names
                // this activity to the main screen.
                intent = new Intent(InitActivity.this, MainActivity1.class);
                intent.putExtra("TAG", "InitActivity");
            } else {
                intent = new Intent(InitActivity.this, NavigationActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };
}
