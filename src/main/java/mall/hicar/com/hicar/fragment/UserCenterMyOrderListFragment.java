package mall.hicar.com.hicar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class UserCenterMyOrderListFragment extends Fragment {

    public static UserCenterMyOrderListFragment newInstance(int index) {
        UserCenterMyOrderListFragment fragment = new UserCenterMyOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }
}
