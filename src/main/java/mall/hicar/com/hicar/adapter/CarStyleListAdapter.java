/*
 * Builds car style rows for a ListView, using the same grouped layout as the series list: a style
 * name on every row, plus a category header and dividers on the first row of each first-letter
 * group. getView gets the row's section from getSectionForPosition and asks getPositionForSection
 * for the first row with that section. The header shows only when the two positions match. The
 * model list is kept by reference, so the group order is whatever order the caller supplies.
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
import mall.hicar.com.hicar.view.CarStylesModel;

/**
 * ListView Adapter.
 */
public class CarStyleListAdapter extends BaseAdapter implements SectionIndexer{
	private List<CarStylesModel> list = null;
	private Context mContext;
	
	public CarStyleListAdapter(Context mContext, List<CarStylesModel> list) {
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
	
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final CarStylesModel mContent = list.get(position);
		// The ViewHolder is tagged only after all four child views are found. Recycled views then
		// skip findViewById entirely.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_car_series, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_item_series_name);
			viewHolder.tvCategory = (TextView) view.findViewById(R.id.tv_car_series);
			viewHolder.line=  view.findViewById(R.id.line);
			viewHolder.line2=  view.findViewById(R.id.line2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		int section = getSectionForPosition(position);
		
		// Example: categories "suv", "Sedan" at rows 0 and 1 both upper-case to 'S' (83). Row 0 is
		// the first match, so only it shows the header, even though the second category text
		// differs.
		if(position == getPositionForSection(section)){
			viewHolder.tvCategory.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.line2.setVisibility(View.VISIBLE);
			viewHolder.tvCategory.setText(mContent.getCategory());
		}else{
			// GONE is set explicitly because a recycled view may still be showing a header left
			// over from an earlier row.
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
		// The section is the upper-cased first character's code, e.g. 'A' or 'a' gives 65. An empty
		// category throws in charAt(0).
		return list.get(position).getCategory().toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getCategory();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// -1 means no row starts with that character.
		return -1;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
}
