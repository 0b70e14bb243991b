/*
 * Shows a swipeable gallery of images whose URLs arrive as a JSON array string in the intent extra
 * "msg1". onCreate parses that string into picUrls, and InitView builds one indicator dot per URL,
 * then attaches PicsAdapter and the page listener to the pager. The adapter creates a network
 * image view for each page and loads it through a Volley ImageLoader backed by BitmapCache.
 * Tapping any image closes the screen. The listener keeps exactly one dot in the selected state,
 * matching the current page.
 */
package mall.hicar.com.hicar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyActivity;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.BitmapCache;
import mall.hicar.com.hicar.view.CusNetworkImageView;
import mall.hicar.com.hicar.view.ViewPagerCompat;

import net.tsz.afinal.view.ViewInject;

import org.json.JSONArray;

/**图片查看*/
public class FoundOrderPictureShowActivity extends MyActivity {

    @ViewInject(id = R.id.jvp_pics)
    private ViewPagerCompat jvp_pics;

    @ViewInject(id = R.id.linearlayout_dot)
    private LinearLayout mLinearLayout;

    /**
     * Parsed from the intent in onCreate. Its length sets both the dot count and the adapter's
     * page count, so dots and pages stay index-aligned.
     */
    JSONArray picUrls;

    /**
     * Holds one dot per picture, in page order; onPageSelected indexes this list directly with the
     * page position.
     */
    private List<ImageView> mDots;  // 引导图标

    private RequestQueue mQueue;

    private ImageLoader imageLoader;

    private String mapintent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_found_order_picture_show);

        // Clears the window background, so only the layout draws behind the pager.
        getWindow().setBackgroundDrawable(null);

        mapintent = getIntent().getStringExtra("msg1");

        try {
            picUrls = new JSONArray(mapintent);
        } catch (Exception ex) {

        }

        InitView();

        mQueue = MyApplication.mQueues;
        // The adapter passes this loader to every page image; it runs on the application-wide
        // request queue and uses BitmapCache as its image cache.
        imageLoader = new ImageLoader(mQueue, new BitmapCache());

    }

    public void InitView() {
        mDots = new ArrayList<>();
        ImageView img;
        for (int i = 0; i < picUrls.length(); i++) {
            img = new ImageView(this);
            int width = Dp2Px(this, 6);
            int heigth = Dp2Px(this, 6);
            int margin = Dp2Px(this, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, heigth);
            params.setMargins(margin, margin, margin, margin);
            img.setLayoutParams(params);
            img.setImageResource(R.mipmap.select_gallery_no);// 设置未选中状态的图片

            mLinearLayout.addView(img);// 添加一个子View
            mDots.add(img);// 添加到list集合里面
        }
        // The pager starts on page 0, so the first dot is marked as selected here; onPageSelected
        // only runs on later page changes.
        mDots.get(0).setImageResource(R.mipmap.select_gallery_yes);


        jvp_pics.setAdapter(new PicsAdapter());
        // Gap between adjacent pages, in pixels.
        jvp_pics.setPageMargin(30);
        jvp_pics.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        jvp_pics.setCurrentItem(0);
    }

    // dp转换为px
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 6dp gives
        // 9.0 + 0.5 = 9.5, which truncates to 9 px; at density 2.0 it gives 12.5, which truncates
        // to 12 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 自定义适配器
     */
    private class PicsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picUrls.length();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(jvp_pics.findViewFromObject(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            CusNetworkImageView pic = new CusNetworkImageView(FoundOrderPictureShowActivity.this);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // Each page fills the display width and one third of its height, e.g. 1080x640 on a
            // 1080x1920 display; integer division drops any remainder.
            int height = wm.getDefaultDisplay().getHeight() * 1 / 3;

            LinearLayout.LayoutParams image_parames = new LinearLayout.LayoutParams(width, height);

            pic.setLayoutParams(image_parames);
            try {
                String url = picUrls.getString(position);
                pic.setImageUrl(url, imageLoader, -2, -1);
                container.addView(pic, width, height);
            } catch (Exception e) {

            }


            // Tapping any picture closes the viewer.
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            return pic;
        }

        @Override
        public void startUpdate(View v) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state when the activity is
            // recreated.
            return null;
        }
    }

    /**
     * 页卡切换监听
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Resets every dot first, so the previously selected one is cleared without tracking
            // which one it was.
            for (ImageView imageView : mDots) {
                imageView.setImageResource(R.mipmap.select_gallery_no);
            }

            mDots.get(position).setImageResource(R.mipmap.select_gallery_yes);
        }
    }
}
