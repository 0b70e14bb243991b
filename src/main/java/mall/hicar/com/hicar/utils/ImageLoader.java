/*
 * Wraps the universal-image-loader singleton, which has to be configured before DisplayImage is
 * called.
 */
package mall.hicar.com.hicar.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 异步加载图片，交给MyApplication里配置好的universal-image-loader
 */
public class ImageLoader {

    /**
     * Both arguments are ignored; all state lives in the shared singleton.
     */
    public ImageLoader(Context context, boolean flag) {
    }

    public void DisplayImage(String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void clearCache() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }
}
