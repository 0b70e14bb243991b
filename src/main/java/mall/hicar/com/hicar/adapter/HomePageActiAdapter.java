/*
 * Lists featured activities. SimpleAsyImgAdapter binds the mapped fields, then this class loads
 * each entry's "img" URL into a rounded image view through the project's ImageLoader. It also
 * styles the row by its "status" value. clearCache lets the owner empty that loader's cache.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.utils.ImageLoader;
import mall.hicar.com.hicar.view.RoundedImageView1;

/**
 * 首页精选活动适配器
 *
 */
public class HomePageActiAdapter extends SimpleAsyImgAdapter {
	private List<JsonMap<String, Object>> data;
	private ImageLoader imageload;
	private Context context;

	public HomePageActiAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImgResource) {
		super(context, data, resource, from, to, defaultImgResource);
		this.data = data;
		imageload = new ImageLoader(context, true);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		ImageView iv_iamge = (RoundedImageView1) v
				.findViewById(R.id.iv_acti_image);
		String url = data.get(position).getString("img");
		imageload.DisplayImage(url, iv_iamge);
		LinearLayout ll_layout_acti = (LinearLayout) v
				.findViewById(R.id.ll_layout_acti);
		View view_half = v.findViewById(R.id.view_half);
		ImageView iv_icon_past_acti = (ImageView) v
				.findViewById(R.id.iv_icon_past_acti);
		String status = data.get(position).getString("status");
		// For status "0", the row container stays clickable and shows the half overlay and the
		// past-activity icon. For "1", the overlay and icon are hidden and the container stops
		// taking clicks. Any other value leaves the recycled view as it was.
		if (status.equals("0")) {
			ll_layout_acti.setClickable(true);
			view_half.setVisibility(View.VISIBLE);
			iv_icon_past_acti.setVisibility(View.VISIBLE);
		} else if (status.equals("1")) {
			ll_layout_acti.setClickable(false);
			iv_icon_past_acti.setVisibility(View.INVISIBLE);
			view_half.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Does nothing if no loader exists; otherwise it passes the call to the loader.
	 */
	public void clearCache() {
		if (imageload != null) {
			imageload.clearCache();
		}
	}

}
