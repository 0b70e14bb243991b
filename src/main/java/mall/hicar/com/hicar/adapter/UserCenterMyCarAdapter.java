/*
 * Renders each car record as a list row with its logo, plate, mileage and default checkbox. Taps
 * on the delete, default, edit, maintenance and main areas are forwarded to five caller-supplied
 * callback interfaces, each given the row position. Logos load through Volley's NetworkImageView
 * using this adapter's ImageLoader. Empty plate or mileage strings are replaced with grey
 * placeholder text. The adapter never edits the list itself; callers act on the reported position.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.BitmapCache;

/**
 * 我的车ListView Adapter
 *
 */
public class UserCenterMyCarAdapter extends SimpleAsyImgAdapter {
	private List<JsonMap<String, Object>> data;
	private Context context;
	/**
	 * Callbacks are stored as passed and called without null checks, so each one must be non-null
	 * by the time its control is tapped.
	 */
	private deleteCarCallBack deletecarcallback;
	private modifyDefaultCarCallBack modifyDefaultCarCallBack;
	private modifyCarCallBack modifyCarCallBack;
	private repairCarCallBack repairCarCallBack;
	private ItemCallBack itemCallBack;
	
	/**
	 * Taken from a static field on MyApplication, so all adapters share one request queue.
	 */
	private RequestQueue mQueue;
	private  ImageLoader  imageLoader;

	public UserCenterMyCarAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImgResource,deleteCarCallBack deletecarcallback,
			modifyDefaultCarCallBack modifyDefaultCarCallBack,modifyCarCallBack  modifyCarCallBack,
			 repairCarCallBack repairCarCallBack,  ItemCallBack itemCallBack) {
		super(context, data, resource, from, to, defaultImgResource);
		this.data = data;
		this.deletecarcallback=deletecarcallback;
		this.modifyDefaultCarCallBack=modifyDefaultCarCallBack;
		this.modifyCarCallBack=modifyCarCallBack;
		this.repairCarCallBack=repairCarCallBack;
		this.itemCallBack=itemCallBack;
		this.context=context;
		
		// Each adapter instance gets its own BitmapCache on the app's Volley queue, and every logo in
		// this list loads through them.
		mQueue=MyApplication.mQueues;
		imageLoader=new ImageLoader(mQueue,new BitmapCache());
		
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The superclass creates or recycles the row and binds the from/to mapping before the
		// fields below are set.
		View v = super.getView(position
				% ((data.size() == 0) ? 1 : data.size()), convertView, parent);

		LinearLayout ll_layout = (LinearLayout) v.findViewById(R.id.ll_item_layout_top);
		TextView tv_car_num = (TextView) v.findViewById(R.id.tv_car_number);
		TextView tv_car_km = (TextView) v.findViewById(R.id.tv_km);
		TextView tv_car_km1 = (TextView) v.findViewById(R.id.tv_km1);
		NetworkImageView image_logo = (NetworkImageView) v.findViewById(R.id.iv_item_carimage);
		CheckBox cb_default = (CheckBox) v.findViewById(R.id.cb_car_default);
		LinearLayout ll_modify_car = (LinearLayout) v.findViewById(R.id.ll_modify_car);
		LinearLayout ll_delete_car = (LinearLayout) v.findViewById(R.id.ll_delete_car);
		LinearLayout ll_repair_text=(LinearLayout) v.findViewById(R.id.ll_repair_text);
		
		
		
		String image_url= data.get(position).getString("logo");
		// Setting the URL on every bind lets a recycled row switch to this car's logo.
		image_logo.setImageUrl(image_url, imageLoader);
		
		
		String car_num = data.get(position).getString("car_no");		
		// Both branches set the colour as well as the text, so a recycled row does not keep the
		// placeholder grey or the normal colour from its previous car.
		if (car_num.equals("")) {
			tv_car_num.setText("尚未添加车牌");
			tv_car_num.setTextColor(Color.parseColor("#999999"));
		}else {
			tv_car_num.setText(car_num);
			tv_car_num.setTextColor(context.getResources().getColor(R.color.bg_Gray3));
		}
		
		
		String car_km = data.get(position).getString("km");
		// The unit label beside the mileage is hidden together with the placeholder and shown
		// again when a real value is present.
		if (car_km.equals("")) {
			tv_car_km.setText("尚未添加里程数");
			tv_car_km.setTextColor(Color.parseColor("#999999"));
			tv_car_km1.setVisibility(View.GONE);
		}else {
			tv_car_km.setText(car_km);
			tv_car_km.setTextColor(context.getResources().getColor(R.color.bg_Gray3));
			tv_car_km1.setVisibility(View.VISIBLE);
		}
		
		
		String is_deault= data.get(position).getString("is_default");
		// Only the exact string "1" checks the box; any other value unchecks it.
		if (is_deault.equals("1")) {
			cb_default.setChecked(true);
		}else {
			cb_default.setChecked(false);
		}
		

		// position is the final parameter captured at bind time; listeners are replaced on every
		// bind, so a recycled row reports its new position.
		ll_delete_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletecarcallback.deleteCar(position);
			}
		});

		// The CheckBox flips its own checked state before this runs; it is reset from is_default
		// only on the next bind.
		cb_default.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				modifyDefaultCarCallBack.defaulyCar(position);
			}
		});

		ll_modify_car.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				modifyCarCallBack.modifyCar(position);
			}
		});
		
		ll_repair_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				repairCarCallBack.repairCar(position);
			}
		});
		
		// Taps on the top area of the row, as opposed to the action buttons, go to the item
		// callback.
		ll_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemCallBack.ItemCar(position);
			}
		});

		return v;
	}
	
	/**
	 *接口 删除车辆
	 *
	 */
	public interface deleteCarCallBack{
		/**
		 * Called from the delete area with the tapped row's position.
		 */
		public void deleteCar(int position);
	}
	
	
	/**
	 *接口 默认车辆
	 *
	 */
	public interface modifyDefaultCarCallBack{
		/**
		 * Called from the default-car checkbox with the tapped row's position.
		 */
		public void defaulyCar(int position);
	}

	
	/**
	 *接口 修改车辆
	 *
	 */
	public interface modifyCarCallBack{
		/**
		 * Called from the edit area with the tapped row's position.
		 */
		public void modifyCar(int position);
	}
	
	/**
	 *接口 保养记录界面
	 *
	 */
	public interface repairCarCallBack{
		/**
		 * Called from the maintenance-record area with the tapped row's position.
		 */
		public void repairCar(int position);
	}
	

	/**
	 *接口 item点击事件
	 *
	 */
	public interface ItemCallBack{
		/**
		 * Called from the row's top area with the tapped row's position.
		 */
		public void ItemCar(int position);
	}
	
	
}
