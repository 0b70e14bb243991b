/*
 * First-run guide: a ViewPager shows the three bundled images as pages. A start button, shown only
 * while the last page is selected, opens the main screen and finishes the guide.
 */
package mall.hicar.com.hicar.hicar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import mall.hicar.com.hicar.R;

import net.tsz.afinal.view.ViewInject;

/**
 * 首次启动的引导页，最后一页的按钮进入首页
 */
public class NavigationActivity extends MyActivity {
    @ViewInject(id = R.id.vp_navigation)
    private ViewPager vp_navigation;
    /**
     * The click attribute binds the button to goMainActivity by name, so that method must stay
     * public and take a View.
     */
    @ViewInject(id = R.id.btn_start, click = "goMainActivity")
    private Button btn_start;
    private int[] images = {R.mipmap.navigation_1, R.mipmap.navigation_2, R.mipmap.navigation_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        vp_navigation.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(NavigationActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageResource(images[position]);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // onPageSelected fires only on a change, so the button's starting visibility comes from
        // the layout; with three images it shows at position 2 and hides elsewhere.
        vp_navigation.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btn_start.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Starts the main screen without extras and finishes, so back does not return to the guide.
     */
    public void goMainActivity(View v) {
        startActivity(new Intent(this, MainActivity1.class));
        finish();
    }
}
