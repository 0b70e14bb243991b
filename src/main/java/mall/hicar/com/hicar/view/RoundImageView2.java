/*
 * Volley NetworkImageView that clips to the centered circle of half its shorter side; its
 * four-argument setImageUrl ignores the size arguments.
 */
package mall.hicar.com.hicar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形网络图片（头像）
 */
public class RoundImageView2 extends NetworkImageView {
    private Path path = new Path();

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // maxWidth、maxHeight为LayoutParams常量，不限制大小
    public void setImageUrl(String url, ImageLoader imageLoader, int maxWidth, int maxHeight) {
        setImageUrl(url, imageLoader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The path is rebuilt on each draw, so a size change needs no extra handling; a 120x160
        // view gets radius 60.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Save and restore limit the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
