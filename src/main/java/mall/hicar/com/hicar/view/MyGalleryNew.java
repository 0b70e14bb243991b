/*
 * Gallery subclass that adds only the constructor used when inflating from layout XML.
 */
package mall.hicar.com.hicar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页广告轮播
 */
public class MyGalleryNew extends Gallery {

    public MyGalleryNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
