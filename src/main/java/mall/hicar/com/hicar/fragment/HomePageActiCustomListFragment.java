package mall.hicar.com.hicar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class HomePageActiCustomListFragment extends Fragment {

    public static HomePageActiCustomListFragment newInstance(int index) {
        HomePageActiCustomListFragment fragment = new HomePageActiCustomListFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }
}
