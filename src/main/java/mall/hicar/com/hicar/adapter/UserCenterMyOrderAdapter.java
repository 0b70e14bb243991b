/*
 * Binds each order record from the caller's list of JSON maps into a row built by the base
 * adapter, then sets a service-type badge, a status label, two action buttons and a bottom divider
 * from the record's fields. Taps go back through three callbacks given at construction, each
 * passed the row position. A tap on the row body goes to the order-info callback and the right
 * button to the pay callback. The left button reaches the left-order callback only for the
 * statuses that show it.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

public class UserCenterMyOrderAdapter extends SimpleAsyImgAdapter {
    /**
     * Holds the list the caller passed in, and getView indexes it directly by position.
     */
    private List<JsonMap<String, Object>> data;
    private PayInfoCallBack payInfoCallBack;
    private OrderInfoCallBack orderInfoCallBack;
    private LeftOrderCallBack leftOrderCallBack;
    private Context context;

    public UserCenterMyOrderAdapter(Context context, List<JsonMap<String, Object>> data,
                                    int resource, String[] from, int[] to, int defaultImgResource,
                                    PayInfoCallBack payInfoCallBack, OrderInfoCallBack orderInfoCallBack, LeftOrderCallBack leftOrderCallBack
    ) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
        this.payInfoCallBack = payInfoCallBack;
        this.orderInfoCallBack = orderInfoCallBack;
        this.leftOrderCallBack = leftOrderCallBack;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row per record, and zero rows when the list is empty.
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // On an empty list the divisor is 1, not zero; for a list of 3, position 4 maps to record
        // 1.
        return data.get(position % (data.size() == 0 ? 1 : data.size()));
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base adapter inflates the row or reuses convertView and binds the from/to fields;
        // positions below the count pass through the modulo unchanged.
        View v = super.getView(position % (data.size() == 0 ? 1 : data.size()), convertView, parent);

        LinearLayout ll_order_info = (LinearLayout) v.findViewById(R.id.ll_order_info_item);
        // The listener is set again on every bind, so a reused row reports its current position
        // and not the one it was first built for.
        ll_order_info.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                orderInfoCallBack.OrderInfo( position);
            }
        });

        TextView service_status =(TextView)v.findViewById(R.id.service_status);
        TextView pay_status =(TextView)v.findViewById(R.id.tv_pay_status);
        TextView order_left_type =(TextView)v.findViewById(R.id.tv_gray_status);
        TextView order_right_type =(TextView)v.findViewById(R.id.tv_theme_stauts);

        String service_info = data.get(position).getString("service_type");
        // typeName becomes the badge text, while service_type only picks the badge style below.
        String type_name = data.get(position).getString("typeName");


        service_status.setText(type_name);
        // Order type 60 gets the sale style whatever the service type. Otherwise service type 5
        // gets the shop style and 1 the order style. Any other type leaves the badge background
        // and text colour that the reused row last had.
        if(data.get(position).getString("ordertype").equals("60")){
            service_status.setBackgroundResource(R.drawable.drawable_sale_status);
            service_status.setTextColor(context.getResources().getColor(R.color.blue122));
        }else{
            if(service_info.equals("5")) {
                service_status.setBackgroundResource(R.drawable.drawable_shop_status);
                service_status.setTextColor(context.getResources().getColor(R.color.blue12));
            }else if(service_info.equals("1")) {
                service_status.setBackgroundResource(R.drawable.drawable_order_status);
                service_status.setTextColor(context.getResources().getColor(R.color.blue11));
            }
        }




        // The status code sets the pay label and the left and right button text and visibility. The
        // right button shows unless the status hides it; a code not listed here changes nothing else.
        final String status =  data.get(position).getString("status");
        // Reset first because statuses 50 and 100 hide the right button, and a reused row would
        // otherwise keep it hidden.
        order_right_type.setVisibility(View.VISIBLE);
        // Only statuses 0 and 10 offer a cancel on the left, and 10 turns the right button into a
        // pay-now action. Statuses 50 and 100 move view-order to the left and drop the right
        // button.
        if(status.equals("0")){
            pay_status.setText("待预约");
            order_left_type.setVisibility(View.VISIBLE);
            order_left_type.setText("取消订单");
            order_right_type.setText("查看订单");
        }else if(status.equals("1")){
            pay_status.setText("已分配");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }else if(status.equals("10")) {
            pay_status.setText("待支付");
            order_left_type.setVisibility(View.VISIBLE);
            order_left_type.setText("取消订单");
            order_right_type.setText("立即付款");
        }else  if(status.equals("50")) {
            pay_status.setText("已完成");
            order_left_type.setVisibility(View.VISIBLE);
            order_left_type.setText("查看订单");
            order_right_type.setVisibility(View.GONE);
        }else  if(status.equals("99")) {
            pay_status.setText("服务中");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }else  if(status.equals("100")) {
            pay_status.setText("已完成");
            order_left_type.setVisibility(View.VISIBLE);
            order_left_type.setText("查看订单");
            order_right_type.setVisibility(View.GONE);
        }else  if(status.equals("-10")) {
            pay_status.setText("已取消");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }else  if(status.equals("-1")) {
            pay_status.setText("已关闭");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        } else  if(status.equals("35")) {
            pay_status.setText("已派工");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }else  if(status.equals("37")) {
            pay_status.setText("取车中");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }else  if(status.equals("40")) {
            pay_status.setText("技师挂起");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }else  if(status.equals("42")) {
            pay_status.setText("取车中");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }else  if(status.equals("42")) {
            pay_status.setText("已取车");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }else  if(status.equals("42")) {
            pay_status.setText("已取车");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        } else  if(status.equals("45")) {
            pay_status.setText("施工中");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        } else  if(status.equals("48")) {
            pay_status.setText("送车中");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        } else  if(status.equals("70")) {
            pay_status.setText("已评价");
            order_left_type.setVisibility(View.GONE);
            order_right_type.setText("查看订单");
        }

        // The right button calls the pay callback whatever its label, so the receiver gets the
        // same call for pay-now and for view-order.
        order_right_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payInfoCallBack.PayInfo(position);
            }
        });

        order_left_type.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the statuses that make the left button visible forward the tap, and status
                // is the value captured when this row was bound.
                if(status.equals("0") || status.equals("10") ||status.equals("50")||status.equals("100")) {
                    leftOrderCallBack.leftOrder(position);
                }
            }
        });


        View view_line = v.findViewById(R.id.view_line);
        // The divider below the row shows only on the last record.
        if (position == data.size() - 1) {
            view_line.setVisibility(View.VISIBLE);
        }else{
            view_line.setVisibility(View.GONE);

        }
        return v;

    }

    /**
     * Each callback gets the list position, which the receiver can use to index the same list it
     * passed in.
     */
    public interface LeftOrderCallBack {
        public void leftOrder(int position);
    }
    public interface PayInfoCallBack {
        public void PayInfo(int position);
    }
    public interface OrderInfoCallBack {
        public void OrderInfo(int position);
    }
}
