/*
 * Renders the discount entries for an order, where each row shows either a coupon card or a stored
 * card depending on the item's "type" field. SimpleAsyImgAdapter first builds and binds the row
 * from the from/to mapping. This adapter then resizes both card layouts to the screen width and
 * fills the text views by hand from the same list the superclass was given.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

public class OrderCoponListAdapter extends SimpleAsyImgAdapter {
    /**
     * Same list reference that was handed to the superclass, kept so getView can read fields the
     * from/to mapping does not cover.
     */
    private List<JsonMap<String,Object>> data = null;
    private Context context = null;

    public OrderCoponListAdapter(Context context,List<JsonMap<String,Object>> data,int resource,String[] from,int[] to,int defaultImgResource)
    {
        super(context,data,resource,from,to,defaultImgResource);
        this.data = data;
        this.context = context;

    }
    public int getCount() {
        return data.size()==0?0:data.size();
    }
    public Object getItem(int position) {
        // The modulo keeps the index inside the list, and the ternary avoids a division by zero on
        // an empty list; with three items, position 4 maps to item 1.
        return data.get(position%(data.size()==0?1:data.size()));
    }
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        // Lets the superclass inflate or reuse the row and apply the from/to bindings before the
        // card-specific fields are set below.
        View v = super.getView(position%(data.size()==0?1:data.size()),convertView,parent);
        RelativeLayout rl_card = (RelativeLayout)v.findViewById(R.id.rl_card);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        // size both card layouts relative to the screen width
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_card.getLayoutParams();
        // On a screen 1080 pixels wide the stored card becomes 1032 wide and 1080*354/1059 = 361
        // high, with integer division dropping the fraction, so the card keeps a fixed aspect
        // ratio.
        linearParams.width = width-48;
        linearParams.height = width*354/1059;
        rl_card.setLayoutParams(linearParams);

        RelativeLayout rl_coupon_card = (RelativeLayout)v.findViewById(R.id.rl_coupon_card);
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) rl_coupon_card.getLayoutParams();
        linearParams1.width = width-48;
        // The same 1080 width gives a coupon card height of 1080*233/702 = 358.
        linearParams1.height = width*233/702;
        rl_coupon_card.setLayoutParams(linearParams1);
        TextView item_dicount_price = (TextView)v.findViewById(R.id.item_tv_dicount_price);
        TextView tv_card_content = (TextView)v.findViewById(R.id.tv_card_content);
        TextView tv_card_number = (TextView)v.findViewById(R.id.tv_card_number);
        TextView tv_item_discount_title = (TextView)v.findViewById(R.id.tv_item_discount_title);
        TextView tv_discount_item_starttime = (TextView)v.findViewById(R.id.tv_discount_item_starttime);
        TextView tv_discount_item_endtime = (TextView)v.findViewById(R.id.tv_discount_item_endtime);
        String type = data.get(position).getString("type");
        String coupon = data.get(position).getString("can_use_price");
        // Type "1" shows the coupon card and hides the stored card, and any other value takes the
        // else branch. Both branches set both visibilities, so a recycled row never keeps the
        // layout of its previous item.
        if(type.equals("1")){
            rl_coupon_card.setVisibility(View.VISIBLE);
            rl_card.setVisibility(View.GONE);
            TextView tv_coupon_price = (TextView)v.findViewById(R.id.tv_item_discount_price);
            tv_coupon_price.setText("本单优惠:"+coupon+"元");
            TextView tv_money = (TextView)v.findViewById(R.id.tv_item_discount_money);
            float money =data.get(position).getFloat("price");
            // Math.round on a float rounds half up to an int, so a price of 19.5 shows as 20 and
            // 19.4 shows as 19.
            int money3=Math.round(money);
            tv_money.setText(money3+"");
            tv_item_discount_title.setText(data.get(position).getString("title"));
            tv_discount_item_starttime.setText(data.get(position).getString("start_time"));
            tv_discount_item_endtime.setText(data.get(position).getString("end_time"));
        }else{
            rl_card.setVisibility(View.VISIBLE);
            rl_coupon_card.setVisibility(View.GONE);
            item_dicount_price.setText("本单可抵扣"+coupon+"元");
            tv_card_content.setText(data.get(position).getString("title"));
            tv_card_number.setText(data.get(position).getString("code"));
        }
        return v;
    }
}
