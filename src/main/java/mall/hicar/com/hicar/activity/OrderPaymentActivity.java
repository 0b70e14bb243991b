/*
 * Shows one order's details and the user's balance, and pays the order from that balance. After a
 * login check, getDataOrderInfo starts two parallel requests through DataRunnable, numbered 1 for
 * the order and 2 for the balance; orderPay starts number 3. callBack hands every reply to
 * mHandler, which updates the matching views by msg.what, so the order and balance replies may
 * arrive in either order. order_id comes from the msg1 extra and the user id from preferences, and
 * every request carries both.
 */
package mall.hicar.com.hicar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import java.io.IOException;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.adapter.OrderInfoPriceAdapter;
import mall.hicar.com.hicar.fragment.UserCenterMyOrderListActivity;
import mall.hicar.com.hicar.getdata.GetDataConfing;
import mall.hicar.com.hicar.getdata.OKHttp;
import mall.hicar.com.hicar.hicar.ActActivity;
import mall.hicar.com.hicar.view.MyListView;

import net.tsz.afinal.view.ViewInject;

import okhttp3.FormBody;

/*订单详情与余额支付*/
public class OrderPaymentActivity extends ActActivity {
    @ViewInject(id = R.id.tv_order_title)
    private TextView tv_order_title;
    @ViewInject(id = R.id.tv_order_date)
    private TextView tv_order_date;
    @ViewInject(id = R.id.lv_order_price)
    private MyListView lv_order_price;
    @ViewInject(id = R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(id = R.id.tv_pay, click = "orderPay")
    private TextView tv_pay;

    /**
     * Read once in onCreate from the msg1 extra. All three requests send it, the balance request
     * included.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);
        initActivityTitle("订单支付", true, 0);
        order_id = getIntent().getStringExtra("msg1");
        // Without a stored userid the order cannot be fetched, so login runs first and
        // onActivityResult continues from there.
        if (sp.getString("userid", "").equals("")) {
            Intent intent = new Intent(OrderPaymentActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
        } else {
            getDataOrderInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads both parts. Any other result, such as backing out of login, closes
        // this page as well.
        if (resultCode == RESULT_OK) {
            getDataOrderInfo();
        } else {
            finish();
        }
    }

    /**
     * Starts two independent threads. Each reply updates only its own views, so neither depends on
     * the other finishing first.
     */
    private void getDataOrderInfo() {
        new Thread(new DataRunnable(GetDataConfing.Action_UserOrder_Info, 1)).start();
        new Thread(new DataRunnable(GetDataConfing.Action_Yue_Data, 2)).start();
    }

    //1 订单详情 2 账户余额 3 支付
    class DataRunnable implements Runnable {
        private String action;
        private int what;

        DataRunnable(String action, int what) {
            this.action = action;
            this.what = what;
        }

        /**
         * Every action is sent with the same uid and order_id fields. Only action and the reply
         * number differ between the three uses.
         */
        @Override
        public void run() {
            FormBody.Builder builder = setParams();
            builder.add("action", action);
            builder.add("uid", sp.getString("userid", ""));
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
            // The Data map is read before branching, so each branch expects a successful reply to
            // carry Data as an object.
            if (isOk(data)) {
                JsonMap<String, Object> info = data.getJsonMap("Data");
                if (msg.what == 1) {
                    tv_order_title.setText(info.getString("title"));
                    tv_order_date.setText("预约日期：" + info.getString("date"));
                    lv_order_price.setAdapter(new OrderInfoPriceAdapter(OrderPaymentActivity.this, info.getList_JsonMap("priceList"),
                            R.layout.item_order_info_price, new String[]{"item_name"}, new int[]{R.id.tv_price_item_name}, 0));
                    // The pay button is shown only when status is exactly the string "10". Any
                    // other status value hides it.
                    tv_pay.setVisibility(info.getString("status").equals("10") ? View.VISIBLE : View.GONE);
                } else if (msg.what == 2) {
                    tv_balance.setText("账户余额：￥" + info.getString("balance"));
                } else if (msg.what == 3) {
                    // A successful payment opens the order list with TAG OrderYuYueSuccess and
                    // msg1 all_order. It then finishes this page, so back does not return to it.
                    Intent intent = new Intent(OrderPaymentActivity.this, UserCenterMyOrderListActivity.class);
                    intent.putExtra("TAG", "OrderYuYueSuccess");
                    intent.putExtra("msg1", "all_order");
                    startActivity(intent);
                    finish();
                }
            } else {
                Toast.makeText(OrderPaymentActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    //余额支付
    public void orderPay(View v) {
        // Bound through the click attribute on tv_pay, which is visible only for status "10". Each
        // tap starts another payment request.
        new Thread(new DataRunnable(GetDataConfing.Action_order_pay, 3)).start();
    }
}
