/*
 * Shows a list of service items. The list stays empty until setmList supplies entries, and the
 * caller then refreshes it. Each row shows the item's name and icon, plus a brand badge and a
 * discount mark only when their fields are non-empty. Icons load through Volley NetworkImageView
 * using the shared MyApplication.mQueues queue.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.BitmapCache;

public class HomePageAllServiceItemAdapter extends BaseAdapter {

	/**
	 * Stays null until setmList is called; getCount treats null as zero rows.
	 */
	private List<JsonMap<String, Object>> data;
	private LayoutInflater mInflater = null;
	@SuppressWarnings("unused")
	private int p;
	private ServiceItemAction serviceItemAction;
	private RequestQueue mQueue;
	private ImageLoader imageLoader;
	private Context context;

	public interface ServiceItemAction {
		public void itemClick(int position);
	}

	public HomePageAllServiceItemAdapter(Context context,
			ServiceItemAction serviceItemAction) {
		this.serviceItemAction = serviceItemAction;
		mQueue = MyApplication.mQueues;
		imageLoader = new ImageLoader(mQueue, new BitmapCache());
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setmPosition(int position) {
		this.p = position;
	}

	/**
	 * Stores the reference without notifying, so callers call notifyDataSetChanged afterwards.
	 */
	public void setmList(List<JsonMap<String, Object>> mList) {
		data = mList;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Wraps the index by list size, with a divisor of 1 when the list is empty. With 5 items,
		// position 7 maps to index 2.
		return data.get(position % (data.size() == 0 ? 1 : data.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and builds a holder only for new rows; recycled rows get theirs back from the
		// tag that the holder constructor set.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_item_homepage_all_service, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_item_service_name.setText(data.get(position).getString(
				"item_name"));
		holder.networkImageView.setImageUrl(
				data.get(position).getString("icon"), imageLoader);
		String	brand_icon = data.get(position).getString("brand_icon");
		// An empty "brand_icon" makes the badge INVISIBLE, which keeps its layout space, instead
		// of loading an image.
		if(brand_icon.equals("")){
			holder.iv_brand_icon.setVisibility(View.INVISIBLE);
		}else{
			holder.iv_brand_icon.setVisibility(View.VISIBLE);
			holder.iv_brand_icon.setImageUrl(brand_icon, imageLoader);
			
		}
		String	dicount_text = data.get(position).getString("discount_text");
	    // The discount mark follows the same rule. An empty "discount_text" hides it, and
	    // otherwise the text is shown inside it.
	    if(dicount_text.equals("")){
	    	holder.ll_mark.setVisibility(View.INVISIBLE);
	    }else{
	    	holder.ll_mark.setVisibility(View.VISIBLE);
	    	holder.tv_discount.setText(dicount_text);
	    }

		return convertView;
	}

	/**
	 * Looks up the row's views once per inflation and attaches itself as the view's tag.
	 */
	class ViewHolder {
		public NetworkImageView networkImageView,iv_brand_icon;
		public TextView item_item_service_name,tv_discount;
		public LinearLayout ll_mark;

		public ViewHolder(View convertView) {
			networkImageView = (NetworkImageView) convertView
					.findViewById(R.id.item_item_service_image);
			iv_brand_icon = (NetworkImageView)convertView.findViewById(R.id.item_item_service_image_show);
			item_item_service_name = (TextView) convertView
					.findViewById(R.id.item_item_service_name);
			tv_discount = (TextView)convertView.findViewById(R.id.tv_show);
			ll_mark = (LinearLayout) convertView.findViewById(R.id.ll_mark);
			convertView.setTag(this);
		}
	}

}
