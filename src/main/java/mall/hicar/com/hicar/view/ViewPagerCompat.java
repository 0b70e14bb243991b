/*
 * ViewPager that finds the page view added for an adapter position by reading private fields of
 * ViewPager.LayoutParams through reflection.
 */
package mall.hicar.com.hicar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 返回instantiateItem为该位置添加的页面（ViewPager在populate时把位置记在子View的LayoutParams里）
     */
    public View findViewFromObject(int position) {
        try {
            // These private field names are looked up by reflection; if either is absent, the
            // exception is caught and null is returned.
            Field pos = LayoutParams.class.getDeclaredField("position");
            Field width = LayoutParams.class.getDeclaredField("widthFactor");
            pos.setAccessible(true);
            width.setAccessible(true);
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                // Decor views are skipped; a nonzero width factor marks a child already set up as
                // a page, and its stored position is then compared.
                if (!lp.isDecor && width.getFloat(lp) > 0 && pos.getInt(lp) == position) {
                    return getChildAt(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
