/*
 * Renders card records of four kinds in a row layout that holds four card panels; the record's
 * type picks which panel is visible and which fields fill it. Before binding, every panel is
 * resized to the screen width minus 48 pixels, with a height from a fixed width ratio. Any type
 * that is not one of the three named ones falls to the car-card panel. The last row shows a
 * divider line.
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

/**
 * 车卡(洗车卡、保养卡)、洁牛卡、卡券 adapter
 *
 */
public class UserCenterMyCardAdapter extends SimpleAsyImgAdapter {
	private List<JsonMap<String, Object>> data;
	/**
	 * Kept so the window service can be reached to size the panels.
	 */
	private Context context;

	public UserCenterMyCardAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImgResource) {
		super(context, data, resource, from, to, defaultImgResource);
		this.data = data;
		this.context=context;
		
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
		
		RelativeLayout rl_card=(RelativeLayout) v.findViewById(R.id.rl_card);
		
		// Width is the full default display width in pixels, read on every bind.
		WindowManager wm = (WindowManager) context 
			        .getSystemService(Context.WINDOW_SERVICE); 
			int width = wm.getDefaultDisplay().getWidth(); 
			int height = wm.getDefaultDisplay().getHeight(); 
			
		// The cast requires the panel's parent in the row layout to be a LinearLayout; any other
		// parent type throws ClassCastException.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) rl_card.getLayoutParams(); 
		linearParams.width = width-48;
		// Height uses the full width, not width-48, in integer math, e.g. 1080 wide gives 1032 by
		// 1080*572/1047 = 590.
		linearParams.height = width*572/1047;
		rl_card.setLayoutParams(linearParams); 
		
		RelativeLayout rl_carcard=(RelativeLayout) v.findViewById(R.id.rl_carcard);
		LinearLayout.LayoutParams linearParams1 =(LinearLayout.LayoutParams) rl_carcard.getLayoutParams(); 
		linearParams1.width = width-48;
		// Same rule with ratio 574/1051, e.g. 1080 wide gives 619920/1051 = 589.
		linearParams1.height = width*574/1051;
		rl_carcard.setLayoutParams(linearParams1); 
		
		RelativeLayout rl_couponcard=(RelativeLayout) v.findViewById(R.id.rl_couponcard);
		LinearLayout.LayoutParams linearParams2 =(LinearLayout.LayoutParams) rl_couponcard.getLayoutParams(); 
		linearParams2.width = width-48;
		// Ratio 578/1047, e.g. 1080 wide gives 624240/1047 = 596; the next panel uses the same
		// ratio.
		linearParams2.height = width*578/1047;
		rl_couponcard.setLayoutParams(linearParams2); 
		
		
		RelativeLayout rl_dumocard=(RelativeLayout) v.findViewById(R.id.rl_dumocard);
		LinearLayout.LayoutParams linearParams3 =(LinearLayout.LayoutParams) rl_dumocard.getLayoutParams(); 
		linearParams3.width = width-48;
		linearParams3.height = width*578/1047;
		rl_dumocard.setLayoutParams(linearParams3);
		
		TextView tv_dumo_card_name=(TextView) v.findViewById(R.id.tv_dumo_card_name);
		TextView tv_dumo_card_info=(TextView) v.findViewById(R.id.tv_dumo_card_info);
		
		
		TextView tv_card_start_time=(TextView) v.findViewById(R.id.tv_card_start_time);
		TextView tv_card_end_time=(TextView) v.findViewById(R.id.tv_card_end_time);
		TextView tv_coupon_card_name=(TextView) v.findViewById(R.id.tv_coupon_card_name);
		
		TextView tv_title=(TextView) v.findViewById(R.id.tv_card_content);
		TextView tv_card=(TextView) v.findViewById(R.id.tv_card_number);
		
		TextView tv_cartypename=(TextView) v.findViewById(R.id.tv_carcard_name);
		TextView tv_time=(TextView) v.findViewById(R.id.tv_cardcard_num);
		TextView tv_startdate=(TextView) v.findViewById(R.id.tv_card_startdate);
		TextView tv_enddate=(TextView) v.findViewById(R.id.tv_card_enddate);
		
		TextView  tv_card_info=(TextView) v.findViewById(R.id.tv_car_info);
		// Fixed label, the same on every card type.
		tv_card_info.setText("使用规则&详情");
		
		String type=data.get(position).getString("type");
		String typename=data.get(position).getString("type_name");
		
		
		// Each branch sets all four panels, so exactly one is visible even on a recycled row.
		if (type.equals("member_card")) {  //洁车卡
			rl_card.setVisibility(View.VISIBLE);
			rl_carcard.setVisibility(View.GONE);
			rl_dumocard.setVisibility(View.GONE);
			rl_couponcard.setVisibility(View.GONE);
			
			tv_title.setText(data.get(position).getString("title"));
			tv_card.setText(data.get(position).getString("card"));
			
		}else if (type.equals("glassclean_card")) {  //洁牛卡
			rl_dumocard.setVisibility(View.VISIBLE);
			rl_couponcard.setVisibility(View.GONE);
			rl_card.setVisibility(View.GONE);
			rl_carcard.setVisibility(View.GONE);
			
			tv_dumo_card_name.setText(typename);
			// The card number is shown with a "NO:" prefix, e.g. card 123 shows "NO:123".
			tv_dumo_card_info.setText("NO:"+data.get(position).getString("card"));
			
		}else if( type.equals("meal_card")){		//卡券
			rl_dumocard.setVisibility(View.GONE);
			rl_couponcard.setVisibility(View.VISIBLE);
			rl_card.setVisibility(View.GONE);
			rl_carcard.setVisibility(View.GONE);
			
			tv_coupon_card_name.setText(typename);
			tv_card_start_time.setText(data.get(position).getString("start_time"));
			tv_card_end_time.setText(data.get(position).getString("end_time"));
			
		}else {		//车卡
			
			// Reached by any other type value, including an empty one; shows the remaining count
			// from surplus and the start and end dates.
			rl_card.setVisibility(View.GONE);
			rl_carcard.setVisibility(View.VISIBLE);
			rl_dumocard.setVisibility(View.GONE);
			rl_couponcard.setVisibility(View.GONE);
			
			tv_cartypename.setText(typename);
			tv_time.setText(data.get(position).getString("surplus"));
			tv_startdate.setText(data.get(position).getString("startdate"));
			tv_enddate.setText(data.get(position).getString("enddate"));
			
		}
		
		 
		
		
		//最后一个 item 显示一条横线
		View  view_line=v.findViewById(R.id.view_line);
		// Both branches set visibility because rows are reused; only position size-1 shows the
		// line.
		if (position==data.size()-1) {
			view_line.setVisibility(View.VISIBLE);
		}else {
			view_line.setVisibility(View.GONE);
		}
		
		return v;
	}
}
