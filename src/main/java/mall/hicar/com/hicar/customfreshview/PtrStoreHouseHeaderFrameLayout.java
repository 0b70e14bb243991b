/*
 * A pull-to-refresh layout that, whichever constructor runs, installs a StoreHouseHeader as its
 * header view and registers it as a UI handler so that it animates with the pull; getHeader
 * returns that header for further styling.
 */
package mall.hicar.com.hicar.customfreshview;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.utils.Utils1;

public class PtrStoreHouseHeaderFrameLayout extends PtrFrameLayout {

    private StoreHouseHeader storeHouseHeader;


    public PtrStoreHouseHeaderFrameLayout(Context context) {
        super(context);

        initViews();
    }

    public PtrStoreHouseHeaderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrStoreHouseHeaderFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The header is both set as the header view and added as a UI handler, so pull events drive
     * its animation. Its top and bottom padding of 10dp is converted to pixels.
     */
    private void initViews() {

        storeHouseHeader = new StoreHouseHeader(getContext());
        storeHouseHeader.setPadding(0, Utils1.dip2px(getContext(),10), 0, Utils1.dip2px(getContext(),10));
        storeHouseHeader.initWithString("CAMELLIAE");
        storeHouseHeader.setBackgroundColor(getContext().getResources().getColor(R.color.black));

        setHeaderView(storeHouseHeader);
        addPtrUIHandler(storeHouseHeader);
    }

    public StoreHouseHeader getHeader() {
        return storeHouseHeader;
    }


}
