/*
 * RecyclerView that turns a single tap it receives into performClick, so its own OnClickListener
 * fires, while scrolling is still handled by RecyclerView.
 */
package mall.hicar.com.hicar.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 横向图片条；子项没有处理的点击交给自身的OnClickListener
 */
public class MyRecyclerView extends RecyclerView {
    /**
     * Built in a field initializer, which runs after the super constructor, so getContext() is
     * already set.
     */
    private GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return performClick();
        }
    });

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector's result is ignored, and the event still reaches RecyclerView's own
        // handling.
        detector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }
}
