/*
 * Renders discount records: each row shows a minimum-spend line from order_price, then either a
 * fixed amount with a currency sign or a percent label chosen by discount_type. Rows are read
 * straight from the list that was also handed to the superclass.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

/**
 * 我的折扣 ListView Adapter
 *
 */
public class UserCenterMyDiscountAdapter extends SimpleAsyImgAdapter {
	private List<JsonMap<String, Object>> data;

	public UserCenterMyDiscountAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImgResource) {
		super(context, data, resource, from, to, defaultImgResource);
		this.data = data;
	}

	public int getCount() {
		// Row count equals the list size; an empty list yields 0.
		return (data.size() == 0) ? 0 : (data.size());
	}

	@Override
	public Object getItem(int position) {

		// Modulo keeps the index in range; the divisor becomes 1 for an empty list to avoid
		// division by zero.
		return this.data.get(position % ((data.size() == 0) ? 1 : data.size()));
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The superclass creates or recycles the row and binds the from/to mapping.
		View v = super.getView(position
				% ((data.size() == 0) ? 1 : data.size()), convertView, parent);
		
		
		TextView tv_dicount_price = (TextView) v
				.findViewById(R.id.tv_item_discount_money);
		TextView tv_moneysign = (TextView)v.findViewById(R.id.tv_item_money_sign);
		TextView tv_discount = (TextView) v
				.findViewById(R.id.tv_item_discount);
		TextView tv_price = (TextView) v
			.findViewById(R.id.tv_item_discount_price);
		
		String dicount_type = data.get(position).getString("discount_type");
		String discount_price = data.get(position).getString("discount_price");
		String price=	data.get(position).getString("order_price");
		
		// Set for every type, e.g. order_price 100 shows "消费满 100 可用".
		tv_price.setText("消费满 "+price+" 可用");

		// Type "1" shows the amount beside the currency sign; type "2" shows the value followed by
		// 折, e.g. "8" becomes "8折"; any other value changes no visibility, so a recycled row keeps
		// its last state.
		if (dicount_type.equals("1")) { // 1--满减
			tv_dicount_price.setVisibility(View.VISIBLE);
			tv_dicount_price.setText(discount_price);
			tv_moneysign.setVisibility(View.VISIBLE);
			tv_discount.setVisibility(View.GONE);
			
		} else if (dicount_type.equals("2")) { // 2---打折
			
			tv_discount.setVisibility(View.VISIBLE);
			tv_discount.setText(discount_price+"折");
			tv_moneysign.setVisibility(View.GONE);
			tv_dicount_price.setVisibility(View.GONE);
			
		}
		
		return v;
	}
}
