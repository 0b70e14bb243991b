/*
 * ScrollView for a pull-to-refresh container: pull-down is allowed only at the very top, where
 * scrollY is 0, and pull-up is never allowed.
 */
package mall.hicar.com.hicar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
