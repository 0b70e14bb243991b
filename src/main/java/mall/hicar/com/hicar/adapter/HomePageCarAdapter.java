/*
 * Lists the user's cars, with a checkbox per row. Selections are kept in a map from position to
 * Boolean, and getState exposes that map so callers can read which cars are chosen. A checked row
 * gets a highlighted background and orange text; an unchecked row gets a gray background and gray
 * text.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.HashMap;
import java.util.List;

import mall.hicar.com.hicar.R;

/**
 * 我的爱车适配器
 * 
 */
public class HomePageCarAdapter extends SimpleAsyImgAdapter {
	private List<JsonMap<String, Object>> data;
	/**
	 * The constructor seeds false for every index present at that time.
	 */
	private HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public HomePageCarAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImgResource) {
		super(context, data, resource, from, to, defaultImgResource);
		this.data = data;
		for (int i = 0; i < data.size(); i++) {
			state.put(i, false);
		}
	}

	/**
	 * Returns the live map, not a copy, so callers see later changes.
	 */
	public HashMap<Integer, Boolean> getState() {
		return state;
	}

	@Override
	public int getCount() {

		return data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position % (data.size() == 0 ? 1 : data.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Wraps the index like getItem, using a divisor of 1 when the list is empty.
		View v = super.getView(position % (data.size() == 0 ? 1 : data.size()),
				convertView, parent);
		final RelativeLayout rl_car = (RelativeLayout) v
				.findViewById(R.id.ll_item_need);
		final CheckBox cb_car = (CheckBox) v.findViewById(R.id.tv_item_name);
		// 监控checkBox状态
		cb_car.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rl_car.setBackgroundResource(R.mipmap.icon_select_service);
					cb_car.setTextColor(Color.parseColor("#fc7c28"));
					state.put(position, isChecked);
				} else {
					rl_car.setBackgroundResource(R.color.bg_Gray_ec);
					cb_car.setTextColor(Color.parseColor("#666666"));
					state.put(position, isChecked);

				}

			}

		});

		// Restores this row's saved selection from the map, so a recycled checkbox shows this
		// row's state rather than the previous row's.
		cb_car.setChecked(state.get(position));

		return v;
	}

}
