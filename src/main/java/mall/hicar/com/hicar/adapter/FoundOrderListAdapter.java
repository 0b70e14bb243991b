/*
 * Shows a list of order reviews, one row per JsonMap, with the reviewer's name, phone and avatar
 * read from the nested "userInfo" map, plus the opinion text, creation time and an optional
 * horizontal strip of photos. The photo URLs come from the "imgList" JSON array string. They are
 * handed to a GalleryOrderAdapter1 that each row holder owns. A tap on the strip, or on any photo
 * inside it, reaches the ServiceAction given to the constructor with the row's position. Images
 * load through Volley using the application-wide queue MyApplication.mQueues.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.BitmapCache;
import mall.hicar.com.hicar.view.MyRecyclerView;
import mall.hicar.com.hicar.view.RoundImageView2;

import org.json.JSONArray;

public class FoundOrderListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<JsonMap<String, Object>> data;
	/**
	 * Receives the row index in data for both tap paths; it is never told which photo was tapped.
	 */
	public ServiceAction serviceAction;
	private RequestQueue mQueue;
	private ImageLoader imageLoader;
	private Context context;

	public FoundOrderListAdapter(Context context,
			List<JsonMap<String, Object>> data, ServiceAction serviceAction) {
		this.data = data;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mQueue = MyApplication.mQueues;
		imageLoader = new ImageLoader(mQueue, new BitmapCache());
		this.serviceAction = serviceAction;
	}

	public interface ServiceAction {
		public void itemClick(int position);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows rather than failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a position from 0 to getCount() - 1; there is no wrap-around here.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A freshly inflated row gets a new holder, which tags itself onto the view; a recycled
		// row gets its holder back through getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_found_order_list,
					null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Requires each entry to carry a "userInfo" map holding name, mobile and img_path.
		String username = data.get(position).getJsonMap("userInfo")
				.getString("name");
		holder.tv_name.setText(username);
		String userphone = data.get(position).getJsonMap("userInfo")
				.getString("mobile");
		holder.tv_phone.setText(userphone);
		holder.tv_order_comment_item.setText(data.get(position).getString(
				"opinion"));
		holder.tv_order_create_time.setText(data.get(position).getString(
				"create_time"));
		// Hides the divider on the last row only. With 3 items, row 2 hides it and rows 0 and 1
		// show it. Both branches are set because a recycled view keeps whatever visibility it had
		// before.
		if (position == data.size() - 1) {
			holder.view_line.setVisibility(View.GONE);
		} else {
			holder.view_line.setVisibility(View.VISIBLE);
		}

		String userphoto = data.get(position).getJsonMap("userInfo")
				.getString("img_path");
		// The placeholder shows while the avatar loads and also replaces it if loading fails.
		holder.rivphoto.setDefaultImageResId(R.mipmap.user_center_photo);
		holder.rivphoto.setErrorImageResId(R.mipmap.user_center_photo);
		holder.rivphoto.setImageUrl(userphoto, imageLoader,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// "imgList" is parsed as a JSON array of strings. If it is missing or malformed, the
		// exception is swallowed and the list stays empty, which hides the strip.
		String images = data.get(position).getString("imgList");
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray imgArray = new JSONArray(images);
			for (int i = 0; i < imgArray.length(); i++) {
				String img = imgArray.getString(i);
				list.add(img);
			}
		} catch (Exception e) {
		}
		// The row position goes to the gallery adapter along with the URLs, so a photo tap can
		// report which row it belongs to.
		if (list.size() == 0) {
			holder.recyclerView.setVisibility(View.GONE);
		} else {
			holder.recyclerView.setVisibility(View.VISIBLE);
			holder.mAdapter.setmList(list);
			holder.mAdapter.setmPosition(position);
			holder.mAdapter.notifyDataSetChanged();
		}

		// A new listener replaces the one from the view's previous row, so the tap reports the
		// current position.
		holder.recyclerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				serviceAction.itemClick(position);
			}
		});

		return convertView;
	}

	/**
	 * Built once per inflated row and reused. Each holder owns its own horizontal layout manager
	 * and gallery adapter, so rows do not share photo lists.
	 */
	class ViewHolder {
		public TextView tv_name, tv_phone, tv_order_comment_item,
				tv_order_create_time;
		public RoundImageView2 rivphoto;
		/**
		 * Field initializers run before the constructor body, so the manager exists when the body
		 * sets its orientation.
		 */
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		private GalleryOrderAdapter1 mAdapter;
		public MyRecyclerView recyclerView;
		public View view_line;

		public ViewHolder(View convertView) {
			tv_name = (TextView) convertView
					.findViewById(R.id.tv_order_name_item);
			tv_phone = (TextView) convertView
					.findViewById(R.id.tv_order_phone_item);
			tv_order_comment_item = (TextView) convertView
					.findViewById(R.id.tv_order_comment_item);
			tv_order_create_time = (TextView) convertView
					.findViewById(R.id.tv_order_create_time);
			view_line = convertView.findViewById(R.id.view_line);
			recyclerView = (MyRecyclerView) convertView
					.findViewById(R.id.id_recyclerview_horizontal);
			rivphoto = (RoundImageView2) convertView
					.findViewById(R.id.riv_order_photo_item);

			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);
			// serviceItemAction is an outer-adapter field that is initialized during the adapter's
			// construction, so it is already set by the time getView creates holders.
			mAdapter = new GalleryOrderAdapter1(context, serviceItemAction);
			recyclerView.setAdapter(mAdapter);

			convertView.setTag(this);
		}

	}

	/**
	 * Forwards photo taps to serviceAction. The position it gets is the row index stored through
	 * setmPosition, matching what a tap on the strip itself reports.
	 */
	GalleryOrderAdapter1.ServiceItemAction serviceItemAction = new GalleryOrderAdapter1.ServiceItemAction() {

		@Override
		public void itemClick(int position) {
			serviceAction.itemClick(position);

		}

	};

}
