package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;

/**
 * 优惠券
 * 
 */
public class CreateOrderCouponActivityAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<JsonMap<String, Object>> data;
	private List<JsonMap<String, Object>> selectData;// 已经选择的优惠券
	private List<JsonMap<String, Object>> noselectData;// 未选择的优惠券

	private Context context;

	private  UpdataCallback updataCallback;

	public CreateOrderCouponActivityAdapter(Context context,
			List<JsonMap<String, Object>> data, UpdataCallback updataCallbacks) {
		this.updataCallback = updataCallbacks;
		this.data = data;
		this.context = context;
		mInflater = LayoutInflater.from(context);

		selectData = new ArrayList<JsonMap<String, Object>>();
		noselectData = new ArrayList<JsonMap<String, Object>>();

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getBoolean("select", false))
				addSelectData(i);
			else
				removeSelectData(i);
		}
		// 增加数据监听，更新selectData和noselectData
		registerDataSetObserver(new DataSetObserver() {
					// Recomputes both lists from the "select" flags after every
					// notifyDataSetChanged, after dropping entries no longer in data. The lists
					// only track data once the adapter is notified.
					public void onChanged() {
						selectData.retainAll(CreateOrderCouponActivityAdapter.this.data);
						noselectData.retainAll(CreateOrderCouponActivityAdapter.this.data);
						for (int i = 0; i < CreateOrderCouponActivityAdapter.this.data.size(); i++) {
							if (CreateOrderCouponActivityAdapter.this.data.get(i).getBoolean("select", false))
								addSelectData(i);
							else
								removeSelectData(i);
						}
						super.onChanged();

					}
				});
	}

	/**
	 * 获取选中的优惠券
	 * 
	 * @return
	 */
	public List<JsonMap<String, Object>> getSelectData() {
		// Returns the live selected list, not a copy.
		return selectData;
	}

	/**
	 * 获取未选中的优惠券
	 * 
	 * @return
	 */
	public List<JsonMap<String, Object>> removeSelectData() {
		// Despite the name, this only returns the current unselected list and changes nothing.
		return noselectData;
	}

	/**
	 * 添加已选中的优惠券，并判断是否添加过
	 */
	public void addSelectData(int dataPosition) {
		try {
			// The item loses its old "position" stamp and leaves the unselected list. Exceptions
			// are swallowed, so the move goes on either way.
			data.get(dataPosition).remove("position");
			noselectData.remove(data.get(dataPosition));
		} catch (Exception e) {
		}

		JsonMap<String, Object> data = this.data.get(dataPosition);

		// If an equal entry is already selected, it gets the current index stored under "position"
		// and the method returns. Otherwise the data item itself is appended, so both lists hold
		// the same objects as data.
		for (JsonMap<String, Object> j : selectData) {
			if (j.equals(data)) {
				j.put("position", dataPosition);
				return;
			}
		}
		selectData.add(data);

	}

	/**
	 * 删除已选中的优惠券，并判断是否删除过
	 */
	public void removeSelectData(int dataPosition) {
		try {
			data.get(dataPosition).remove("position");
			// This reverses addSelectData. Example: a coupon at index 1 whose "select" turns false
			// moves from selectData to noselectData on the next notify.
			selectData.remove(data.get(dataPosition));
		} catch (Exception e) {
		}

		JsonMap<String, Object> data = this.data.get(dataPosition);

		for (JsonMap<String, Object> j : noselectData) {
			if (j.equals(data)) {
				j.put("position", dataPosition);
				return;
			}
		}
		noselectData.add(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// The index is returned in place of the coupon map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_coupon_activity, null);

			holder = new viewHolder();
			holder.item_coupon_name = (TextView) convertView
					.findViewById(R.id.tv_item_coupon_name);
			holder.item_coupon_desc = (TextView) convertView
					.findViewById(R.id.tv_item_coupon_desc);
			holder.cb_select = (ImageView) convertView
					.findViewById(R.id.cb_car_default);
			holder.rl_select = (RelativeLayout) convertView
					.findViewById(R.id.rl_select_service);

			convertView.setTag(holder);
		} else {

			holder = (viewHolder) convertView.getTag();
		}
		// The icon follows the "select" flag on every bind, so a recycled row always shows this
		// coupon's state.
		boolean select = data.get(position).getBoolean("select");
		if (select) {
			holder.cb_select.setImageResource(R.mipmap.icon_default_new);
		} else {
			holder.cb_select.setImageResource(R.mipmap.icon_no_default_new);
		}
		String title = data.get(position).getString("title");
		String content = data.get(position).getString("desc");
		holder.item_coupon_name.setText(title);
		holder.item_coupon_desc.setText(content);
		
		// A new listener is set on each bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.rl_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updataCallback.updata(position);
			}
		});
		return convertView;
	}

	public interface UpdataCallback {
		/**
		 * This receives the index of the tapped row. Changing the data and notifying the adapter
		 * is left to the implementer.
		 */
		public void updata(int posittion);
	}

	class viewHolder {
		public TextView item_coupon_name;// 名称
		public TextView item_coupon_desc;// 描述
		public ImageView cb_select;// 选中状态
		public RelativeLayout rl_select;// 选中状态布局
	}
}
