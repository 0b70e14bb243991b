/*
 * Fills the profile tab with the user's mobile, balance, coupon, card and unread message counts,
 * and routes taps on its rows to other screens. onResume reruns the profile request whenever a
 * user id is stored, so returning from login or from a sub-screen refreshes the numbers; with no
 * user id nothing is fetched. mineRow is the one click handler for every row: it picks a target
 * screen from the tapped view and the login state, then passes the view's tag as msg1. Replies
 * travel from the worker thread through callBack to mHandler, which writes the views on the main
 * thread.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.fragment.UserCenterMyOrderListActivity;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/**
 * 我的（主界面第四个 tab）
 */
public class HomeMine3Activity extends ActActivity {
    @ViewInject(id = R.id.ll_mine_head, click = "mineRow")
    private LinearLayout ll_mine_head;
    @ViewInject(id = R.id.tv_mine_mobile)
    private TextView tv_mine_mobile;
    @ViewInject(id = R.id.tv_mine_balance)
    private TextView tv_mine_balance;
    @ViewInject(id = R.id.tv_mine_coupon_num)
    private TextView tv_mine_coupon_num;
    @ViewInject(id = R.id.tv_mine_card_num)
    private TextView tv_mine_card_num;
    @ViewInject(id = R.id.tv_mine_msg_num)
    private TextView tv_mine_msg_num;
    @ViewInject(id = R.id.ll_mine_account, click = "mineRow")
    private LinearLayout ll_mine_account;//我的账户
    @ViewInject(id = R.id.ll_mine_discount, click = "mineRow")
    private LinearLayout ll_mine_discount;//优惠券
    @ViewInject(id = R.id.ll_mine_card, click = "mineRow")
    private LinearLayout ll_mine_card;//卡包
    @ViewInject(id = R.id.tv_mine_order, click = "mineRow")
    private TextView tv_mine_order;
    @ViewInject(id = R.id.tv_mine_nopay, click = "mineRow")
    private TextView tv_mine_nopay;
    @ViewInject(id = R.id.tv_mine_service, click = "mineRow")
    private TextView tv_mine_service;
    @ViewInject(id = R.id.tv_mine_comment, click = "mineRow")
    private TextView tv_mine_comment;
    @ViewInject(id = R.id.tv_mine_car, click = "mineRow")
    private TextView tv_mine_car;//我的爱车
    @ViewInject(id = R.id.ll_mine_msg, click = "mineRow")
    private LinearLayout ll_mine_msg;//系统消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_mine3);
        initActivityTitle("我的", false, 2);
    }

    //每次回到本页（含登录后）刷新
    @Override
    public void onResume() {
        super.onResume();
        if (!sp.getString("userid", "").equals("")) {
            // With no userid, fetching is skipped entirely and the fields keep whatever the layout
            // shows.
            new Thread(mine_runnable).start();
        }
    }

    public void mineRow(View v) {
        // This default covers the four order rows, which match none of the branches below.
        Class<?> c = UserCenterMyOrderListActivity.class;//订单行带 tag：all_order / nopay / service / comment
        // Login is checked first, so any row, including the header, sends a logged-out user to
        // LoginActivity.
        if (sp.getString("userid", "").equals("")) {
            c = LoginActivity.class;
        } else if (v == ll_mine_head) {
            // For a logged-in user, tapping the header does nothing.
            return;
        } else if (v == ll_mine_account) {
            c = UserCenterMyAccountActivity.class;
        } else if (v == ll_mine_discount) {
            c = UserCenterMyDiscountActivity.class;
        } else if (v == ll_mine_card) {
            c = UserCenterMyCardActivity.class;
        } else if (v == tv_mine_car) {
            c = UserCenterMyCarActivity.class;
        } else if (v == ll_mine_msg) {
            c = UserSystemMsgActivity.class;
        }
        Intent intent = new Intent(this, c);
        // TAG is always an empty string from this screen.
        intent.putExtra("TAG", "");
        // The view's tag is cast to String and sent as msg1, so a row whose tag is unset sends
        // null.
        intent.putExtra("msg1", (String) v.getTag());
        startActivity(intent);
    }

    Runnable mine_runnable = new Runnable() {

        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", GetDataConfing.Action_Mine_Index);
            builder.add("uid", sp.getString("userid", ""));
            try {
                // Looper.prepare comes before Looper.loop on this worker, and loop keeps the
                // thread running its queue.
                Looper.prepare();
                OKHttp.post(GetDataConfing.ip, builder.build(), callBack, 1);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    OKHttp.ResponseCallBack callBack = new OKHttp.ResponseCallBack() {

        @Override
        public void response(String msage, int what, int index) {
            Message message = new Message();
            message.what = what;
            message.obj = msage;
            mHandler.sendMessage(message);
        }
    };

    /**
     * Runs on the main thread, where the activity and this handler were created.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonMap<String, Object> data = JsonParseHelper.getJsonMap(msg.obj.toString());
            if (isOk(data)) {
                JsonMap<String, Object> map = data.getJsonMap("Data");
                tv_mine_mobile.setText(map.getString("mobile"));
                tv_mine_balance.setText(map.getString("balance"));
                tv_mine_coupon_num.setText(map.getString("coupon_num"));
                tv_mine_card_num.setText(map.getString("card_num"));
                // The unread label appears only for a positive count: for example, msg_num 3 shows
                // "3 条未读", while 0 clears the text.
                tv_mine_msg_num.setText(map.getInt("msg_num") > 0 ? map.getString("msg_num") + " 条未读" : "");
            } else {
                Toast.makeText(HomeMine3Activity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
