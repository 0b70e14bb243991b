/*
 * Binds order package rows, each with a price, a struck-through original price, a checkbox and a
 * divider. The base row view comes from SimpleAsyImgAdapter.getView using the resource and
 * mappings passed to the constructor. This class then fills in the price fields itself. Checkbox
 * changes are reported through Selectcallback with the row index, and the checked state shown is
 * read from each item's "isselect" value. The index wrapping guards against an empty list.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

/**
 * ListView Adapter.
 */
public class CreateOrderCaocanAdapter extends SimpleAsyImgAdapter {

	private List<JsonMap<String, Object>> data;

	private Context context;

	private  Selectcallback selectCallback;

	public CreateOrderCaocanAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImgResource,Selectcallback selectCallbacks) {
		super(context, data, resource, from, to, defaultImgResource);

		this.data = data;
		this.context = context;
		this.selectCallback = selectCallbacks;
	}

	@Override
	public int getCount() {
		// Both branches give data.size(), so an empty list yields 0 rows.
		return data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// The modulus is never zero: an empty list uses 1. For in-range positions the result is
		// the position itself, for example 2 % 3 = 2.
		return data.get(position % (data.size() == 0 ? 1 : data.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position % (data.size() == 0 ? 1 : data.size()),
				convertView, parent);

		TextView tv_price = (TextView) v.findViewById(R.id.tv_item_caocan_price);// 价格
		TextView tv_oldprice = (TextView) v.findViewById(R.id.tv_item_caocan_oldpricce);// 原价
		CheckBox cb_select = (CheckBox) v.findViewById(R.id.cb_item_caocan_select);// 选择
		View view_line = v.findViewById(R.id.view_line);
		
		String price = data.get(position).getString("price");
		String oldprice = data.get(position).getString("old_price");
		
		// The price is shown with a yuan suffix, and the original price is wrapped as "(原价…)".
		tv_price.setText(price +"元");
		tv_oldprice.setText("(原价"+oldprice+")");
		
		// setFlags replaces every paint flag, so only strike-through and anti-aliasing remain. The
		// call repeats on each bind because views are recycled.
		tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
		
		// The last row hides its divider. Every other row sets it visible again in case a recycled
		// view had it hidden.
		if(position == data.size() - 1){
			view_line.setVisibility(View.GONE);
		}else{
			view_line.setVisibility(View.VISIBLE);
		}
		
		// The listener is attached before setChecked, so restoring this row's "isselect" value
		// reports a change in state to selectCallback for this position.
		cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				selectCallback.isselect(position,isChecked);
			}
		});

		cb_select.setChecked(data.get(position).getBoolean("isselect"));

		return v;
	}

	public interface Selectcallback {
		public void isselect(int position,boolean b);
	}
	
}
