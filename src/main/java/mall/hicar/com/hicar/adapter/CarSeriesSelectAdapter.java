/*
 * Feeds a ListView with car series rows. Each row shows a name, and only the first row of a
 * category group also shows a category header with two divider views. Grouping comes from the
 * SectionIndexer methods: a row's section is taken from its category's first letter, and
 * getPositionForSection finds the first row with that letter. getView compares the two values to
 * decide whether the header is shown. Rows that share a first letter should be next to each other,
 * or only the first of them gets a header.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.view.CarSeriesModel;

/**
 * ListView Adapter.
 */
public class CarSeriesSelectAdapter extends BaseAdapter implements SectionIndexer{
	private List<CarSeriesModel> list = null;
	private Context mContext;
	
	public CarSeriesSelectAdapter(Context mContext, List<CarSeriesModel> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The layout is inflated and its child views cached in a ViewHolder tag only when no recycled
	 * view is passed in. A recycled view reuses its holder, so header visibility must be set again
	 * on every call.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final CarSeriesModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_car_series, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_item_series_name);
			viewHolder.tvCategory = (TextView) view.findViewById(R.id.tv_car_series);
			viewHolder.line=  view.findViewById(R.id.line);
			view.setTag(viewHolder);
			viewHolder.line2=  view.findViewById(R.id.line2);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		int section = getSectionForPosition(position);
		
		// Example: categories A, B, B at rows 0 to 2 give sections 65, 66, 66.
		// getPositionForSection(66) returns 1, so row 1 shows the B header and row 2 hides it.
		if(position == getPositionForSection(section)){
			viewHolder.tvCategory.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.line2.setVisibility(View.VISIBLE);
			viewHolder.tvCategory.setText(mContent.getCategory());
		}else{
			viewHolder.tvCategory.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.line2.setVisibility(View.GONE);
		}
		
		viewHolder.tvTitle.setText(this.list.get(position).getName());
		
		return view;
		
	}
	
	final static class ViewHolder {
		TextView tvCategory;
		TextView tvTitle;
		View line;
		View line2;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Section number is the UTF-16 code of the category's upper-cased first character, e.g. a
		// category starting with 'B' or 'b' gives 66. An empty category makes charAt(0) throw.
		return list.get(position).getCategory().toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// This scans from the top, so each getView call walks the list up to the first match.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getCategory();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// This is reached when no row's category starts with the requested character. getView
		// never gets here, because its section always comes from an existing row.
		return -1;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
}
