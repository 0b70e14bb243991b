/*
 * Splash ad screen. It shows an image passed in the launching intent as a byte array under
 * "bitmap", counts down in one-second ticks, and then moves to the next screen. Tapping the skip
 * area stops the countdown and leaves at once. The destination depends on the "second" flag in
 * sp_userinfo: when set it goes to MainActivity1, otherwise to NavigationActivity.
 */
package mall.hicar.com.hicar.hicar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.utils.Utils1;

import net.tsz.afinal.view.ViewInject;

/**
 *  广告位
 */
public class AdverstityActivity extends MyActivity{
    @ViewInject(id=R.id.iv_adversity)
    private ImageView iv_adversity;
    @ViewInject(id=R.id.tv_averstity_time)
    private TextView tv_averstity_time;
    @ViewInject(id=R.id.ll_miss_adversity,click="missAdversity")
    private LinearLayout ll_miss_adversity;
    /**
     * Seconds left. Each tick decrements the count before it is displayed, so the label shows 2,
     * then 1, and the third tick (count 0) starts navigation.
     */
    private int count=3;

    /**
     * Message 0 reschedules itself every second until it is removed, at the latest in onDestroy.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
             if(msg.what==0){
                 tv_averstity_time.setText(getCount()+"");
                 handler.sendEmptyMessageDelayed(0,1000);
             }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adverstity);
        Intent intent=getIntent();
        if(null !=intent){
            byte[] imageBytes = intent.getByteArrayExtra("bitmap");
            Bitmap bitmap= BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length);
            iv_adversity.setImageBitmap(bitmap);
        }
        // The first tick comes one second after creation; until then the label keeps its text from
        // the layout.
        handler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the self-rescheduling tick so it cannot fire after the activity has been
        // destroyed.
        handler.removeMessages(0);
        super.onDestroy();
    }

    private int getCount(){
        count--;
        // Reaching 0 navigates away, and the handler still schedules one more tick; that tick is
        // removed in onDestroy.
        if(count==0){
            goMainActivity();
        }
        return count;
    }

    public void missAdversity(View v){
           // Removed first so that a pending tick cannot call goMainActivity a second time.
           handler.removeMessages(0);
           goMainActivity();
    }

    private void goMainActivity(){
        SharedPreferences sp= getSharedPreferences("sp_userinfo",Context.MODE_APPEND);
        // The flag is written only in this branch, and only when it is already true.
        if(sp.getBoolean("second",false)){
            Intent intent=new Intent(this,MainActivity1.class);
            intent.putExtra("TAG", "InitActivity");
            sp.edit().putBoolean("second",true).commit();
            startActivity(intent);
            finish();
        }else{
            String downloadDir,databaseDirString;
            java.io.File sdDir=null;
            boolean sdCardExist= Utils1.hasSdcard();
            if(sdCardExist) {
                sdDir =Environment.getExternalStorageDirectory();//获取根目录
                downloadDir=sdDir+java.io.File.separator+"hicar";
                databaseDirString=Environment.getExternalStorageDirectory().getPath()+"/hicaratabase/";
            }else{
                downloadDir=getCacheDir().getPath()+java.io.File.separator+"hicar";
                databaseDirString=getFilesDir().getPath()+"/hicardatabase/";
            }

            Intent intent=new Intent(this,NavigationActivity.class);
            startActivity(intent);
            finish();
        }
        finish();
    }
}
