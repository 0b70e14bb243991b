/*
 * Shows one tab of the user's orders; the tab number comes from the index argument and is sent as
 * the request type. The list is requested on every resume and whenever the page becomes visible
 * while resumed, each time through a DataRunnable on its own thread whose response reaches
 * mHandler through callBack. Row buttons open OrderPaymentActivity for the order, or for statuses
 * 0 and 10 send a cancel whose success reloads the list. setParams also builds the signed base
 * parameters for HomePageActiCustomListFragment.
 */
package mall.hicar.com.hicar.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.OrderPaymentActivity;
import mall.hicar.com.hicar.adapter.UserCenterMyOrderAdapter;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.MD5Util;

import okhttp3.FormBody;

/*我的订单：0 全部 1 待付款 2 服务中 3 待评价*/
public class UserCenterMyOrderListFragment extends Fragment {
    private ListView lv_my_order;
    private SharedPreferences sp;
    private List<JsonMap<String, Object>> data_order = new ArrayList<JsonMap<String, Object>>();
    /**
     * Empty until the first cancel; it stays set afterwards and is sent with every later request
     * as well.
     */
    private String order_id = "";

    public static UserCenterMyOrderListFragment newInstance(int index) {
        UserCenterMyOrderListFragment fragment = new UserCenterMyOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center_my_order_list, container, false);
        lv_my_order = (ListView) view.findViewById(R.id.lv_my_order);
        lv_my_order.setEmptyView(view.findViewById(R.id.tv_no_order));
        sp = getActivity().getSharedPreferences(MyApplication.SP_SaveUserInfo, Context.MODE_APPEND);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows current statuses after returning from another screen such
        // as payment.
        new Thread(new DataRunnable(GetDataConfing.Action_UserOrder_List, 1)).start();
    }

    //切到该页时重新取列表（ViewPager 让相邻的页一直 resumed）
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both checks are needed: a page shown before it is resumed gets its load from onResume
        // instead, and views and sp exist by then.
        if (isVisibleToUser && isResumed()) {
            new Thread(new DataRunnable(GetDataConfing.Action_UserOrder_List, 1)).start();
        }
    }

    //同MyActivity.setParams，Fragment共用
    static FormBody.Builder setParams(Context context) {
        // The timestamp is sent as text, and sign is the MD5 of that timestamp with the same
        // constant on both sides, so each request carries a matching pair.
        String time = System.currentTimeMillis() + "";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("appid", "YOUR_APP_ID");
        builder.add("timestamp", time);
        builder.add("sign", MD5Util.getMD5String("YOUR_SIGN_SECRET" + time + "YOUR_SIGN_SECRET"));
        try {
            builder.add("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return builder;
    }

    //1 订单列表 2 取消订单
    class DataRunnable implements Runnable {
        private String action;
        private int what;
        /**
         * Built when the runnable is created on the calling thread, where getActivity is read; run
         * then adds the remaining fields.
         */
        private FormBody.Builder builder = setParams(getActivity());

        DataRunnable(String action, int what) {
            this.action = action;
            this.what = what;
        }

        @Override
        public void run() {
            builder.add("action", action);
            builder.add("uid", sp.getString("userid", ""));
            // The tab index from the arguments is sent as type.
            builder.add("type", getArguments().getInt("index") + "");
            builder.add("order_id", order_id);
            try {
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, what);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    OKHttp.ResponseCallBack callBack = new OKHttp.ResponseCallBack() {

        @Override
        public void response(String msage, int what, int index) {
            Message message = new Message();
            message.what = what;
            message.obj = msage;
            mHandler.sendMessage(message);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            // Responses arriving after the fragment has left its activity are ignored.
            if (getActivity() == null) {
                return;
            }
            // Only Code 999 counts as success; other codes show the server's Msg for either
            // request.
            if (data.getString("Code").equals("999")) {
                if (msg.what == 1) {
                    data_order = data.getList_JsonMap("Data");
                    lv_my_order.setAdapter(new UserCenterMyOrderAdapter(getActivity(), data_order, R.layout.item_user_center_my_order,
                            new String[]{"title", "create_time"}, new int[]{R.id.tv_order_name, R.id.tv_order_time}, 0,
                            payInfoCallBack, orderInfoCallBack, leftOrderCallBack));
                } else if (msg.what == 2) {
                    // A successful cancel reloads the list rather than removing the row locally.
                    new Thread(new DataRunnable(GetDataConfing.Action_UserOrder_List, 1)).start();
                }
            } else {
                Toast.makeText(getActivity(), data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    //查看订单（待支付时在该页支付）
    private void orderInfo(int position) {
        Intent intent = new Intent(getActivity(), OrderPaymentActivity.class);
        intent.putExtra("msg1", data_order.get(position).getString("order_id"));
        intent.putExtra("TAG", "UserCenterMyOrder");
        startActivity(intent);
    }

    UserCenterMyOrderAdapter.PayInfoCallBack payInfoCallBack = new UserCenterMyOrderAdapter.PayInfoCallBack() {
        @Override
        public void PayInfo(int position) {
            orderInfo(position);
        }
    };

    UserCenterMyOrderAdapter.OrderInfoCallBack orderInfoCallBack = new UserCenterMyOrderAdapter.OrderInfoCallBack() {
        @Override
        public void OrderInfo(int position) {
            orderInfo(position);
        }
    };

    //0、10 取消订单；50、100 查看订单
    UserCenterMyOrderAdapter.LeftOrderCallBack leftOrderCallBack = new UserCenterMyOrderAdapter.LeftOrderCallBack() {
        @Override
        public void leftOrder(int position) {
            String status = data_order.get(position).getString("status");
            // Any status other than 0 or 10 opens the order, not only 50 and 100.
            if (status.equals("0") || status.equals("10")) {
                order_id = data_order.get(position).getString("order_id");
                new Thread(new DataRunnable(GetDataConfing.Action_Cancal_Order, 2)).start();
            } else {
                orderInfo(position);
            }
        }
    };
}
