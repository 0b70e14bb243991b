/*
 * Lists shop services through SimpleAsyImgAdapter, which binds fields from the from/to key-to-view
 * mapping. This class then recolors each row by its "color" value. The values "1", "2" and "3"
 * each pick a matching set of backgrounds for the row container, the appointment label and the
 * price strip.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

/**
 * 汽车优品服务信息适配器
 * 
 */
public class HicarShopInfoServiceinfoAdapter extends SimpleAsyImgAdapter {
	private List<JsonMap<String, Object>> data;
	@SuppressWarnings("unused")
	private Context context;

	public HicarShopInfoServiceinfoAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImgResource) {
		super(context, data, resource, from, to, defaultImgResource);
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {

		return data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// The modulo wraps the index into range, and a divisor of 1 avoids division by zero when
		// the list is empty. For example, with 4 items, position 6 maps to index 2.
		return data.get(position % (data.size() == 0 ? 1 : data.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The base binding uses the same wrapped index as getItem.
		View v = super.getView(position % (data.size() == 0 ? 1 : data.size()),
				convertView, parent);
		RelativeLayout rl_layout_service = (RelativeLayout) v
				.findViewById(R.id.rl_layout_service);
		TextView tv_appointment = (TextView) v
				.findViewById(R.id.tv_item_shop_appointment);
		TextView tv_service_price = (TextView) v
				.findViewById(R.id.tv_item_service_price);
		// This lookup uses the unwrapped position.
		String	color = data.get(position).getString("color");
		// Any other value changes no backgrounds, so a recycled view keeps the colors from its
		// previous row.
		if(color.equals("1")){
			rl_layout_service.setBackgroundResource(R.drawable.item_shop_service_backgroud1);
			tv_appointment.setBackgroundResource(R.drawable.item_shop_service_appointment1);
			tv_service_price.setBackgroundResource(R.color.shop_service_bottom_color1);
		}else if(color.equals("2")){
			rl_layout_service.setBackgroundResource(R.drawable.item_shop_service_backgroud2);
			tv_appointment.setBackgroundResource(R.drawable.item_shop_service_appointment2);
			tv_service_price.setBackgroundResource(R.color.shop_service_bottom_color2);
		}else if(color.equals("3")){
			rl_layout_service.setBackgroundResource(R.drawable.item_shop_service_background3);
			tv_appointment.setBackgroundResource(R.drawable.item_shop_service_appointment3);
			tv_service_price.setBackgroundResource(R.color.shop_service_bottom_color3);
		}

		return v;
	}

}
