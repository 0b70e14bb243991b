/*
 * Binds each coupon record from a list of JsonMap rows into a row view built by
 * SimpleAsyImgAdapter, then shows either the amount-off block or the percent-off block according
 * to discount_type. It also fills the description text and attaches a tap handler that expands or
 * collapses that row's detail panel. The same list reference is handed to the superclass and kept
 * here, so both read the same rows. Only the last row shows the bottom divider.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

/**
 * 个人中心 优惠券 Adapter
 * 
 *  点击展开 / 收起优惠券详情
 *
 */
public class UserCenterCouponAdapter extends SimpleAsyImgAdapter {
	/**
	 * Same list object the superclass received; getView reads rows straight from it by position.
	 */
	private List<JsonMap<String, Object>> data;
	/**
	 * Starts true, becomes false when any row's panel is expanded and true again when one is
	 * collapsed; one value is shared by every row.
	 */
	boolean flag = true;   //判断展开 / 收起 标识符

	public UserCenterCouponAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImgResource) {
		super(context, data, resource, from, to, defaultImgResource);
		this.data = data;
	}

	public int getCount() {
		// Row count is the list size; an empty list gives 0 from either branch.
		return (data.size() == 0) ? 0
				: (data.size());
	}

	@Override
	public Object getItem(int position) {

		// The modulo keeps the index inside the list, e.g. position 5 with 3 rows reads row 2; the
		// divisor falls back to 1 so an empty list never divides by zero.
		return this.data.get(position % ((data.size() == 0) ? 1 : data.size()));
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The superclass inflates or reuses the row and applies the from/to mapping, with the same
		// modulo guard on the position.
		View v = super.getView(position
				% ((data.size() == 0) ? 1 : data.size()), convertView, parent);
		
		final TextView tv_dicount_price = (TextView) v
				.findViewById(R.id.item_tv_coupon_price);
		final LinearLayout ll_discount = (LinearLayout) v
				.findViewById(R.id.ll_dicount);
		final LinearLayout ll_save_price = (LinearLayout) v
				.findViewById(R.id.ll_save_price);
		final TextView tv_discount = (TextView) v
				.findViewById(R.id.item_tv_coupon_discount);

		String dicount_type = data.get(position).getString("discount_type");
		String discount_price = data.get(position).getString("discount_price");

		// Any type other than "1" or "2" changes neither block, so a reused row keeps the
		// visibility it last had.
		if (dicount_type.equals("1")) {// 1--满减
			ll_save_price.setVisibility(View.VISIBLE);
			tv_dicount_price.setText(discount_price);
			ll_discount.setVisibility(View.GONE);
		} else if (dicount_type.equals("2")) { // 2---打折
			ll_discount.setVisibility(View.VISIBLE);
			tv_discount.setText(discount_price);
			ll_save_price.setVisibility(View.GONE);
		}
		final LinearLayout ll_coupon_info = (LinearLayout) v
				.findViewById(R.id.item_ll_coupon_info);
		RelativeLayout rl_dowm = (RelativeLayout) v.findViewById(R.id.rl_dowm);
		final ImageView iv_down = (ImageView) v.findViewById(R.id.iv_down);

		final TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
		String desc = data.get(position).getString("item4");
		tv_desc.setText(desc);

		// A new listener is set on each bind and captures this row's panel and arrow; it toggles
		// based on the panel's current visibility, not on flag.
		rl_dowm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ll_coupon_info.getVisibility() != View.VISIBLE) {// 展开
					ll_coupon_info.setVisibility(View.VISIBLE);
					iv_down.setImageResource(R.mipmap.icon_coupon_up);
					flag = false;
				} else {// 收起
					ll_coupon_info.setVisibility(View.GONE);
					iv_down.setImageResource(R.mipmap.icon_coupon_down);
					flag = true;
				}

			}
		});
		
		// 最后一个 item 显示一条横线
		View view_line = v.findViewById(R.id.view_line);
		// Both branches set visibility because rows are reused, e.g. with 4 rows only position 3
		// shows the line.
		if (position == data.size()-1) {
			view_line.setVisibility(View.VISIBLE);
		}else {
			view_line.setVisibility(View.GONE);
		}


		return v;
	}
}
