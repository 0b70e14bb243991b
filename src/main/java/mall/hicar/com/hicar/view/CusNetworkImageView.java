/*
 * Volley NetworkImageView with only a code constructor and a four-argument setImageUrl overload.
 */
package mall.hicar.com.hicar.view;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class CusNetworkImageView extends NetworkImageView {

    public CusNetworkImageView(Context context) {
        super(context);
    }

    // maxWidth、maxHeight为LayoutParams常量，不限制大小
    public void setImageUrl(String url, ImageLoader imageLoader, int maxWidth, int maxHeight) {
        // Delegates to the inherited two-argument form, so the size arguments change nothing.
        setImageUrl(url, imageLoader);
    }
}
