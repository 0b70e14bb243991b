/*
 * Shows selectable comment tags and keeps two side lists that split the same tag maps by their
 * "select" flag. The constructor sorts every item once. A DataSetObserver repeats the sort after
 * each notifyDataSetChanged, so callers change "select" in the data and then notify before reading
 * getSelectData. addSelectData and removeSelectData move one item between the lists. Each also
 * keeps a "position" key on an entry that was already in its target list. getView only reads the
 * flags to choose the row background.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;

/**
 * 评价标签适配器
 * 
 */
public class CommentMarkAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<JsonMap<String, Object>> data;
	private List<JsonMap<String, Object>> selectData;// 已经选择的标签
	private List<JsonMap<String, Object>> noselectData;// 未选择的标签

	private String url;

	private Context context;

	@SuppressWarnings("unchecked")
	public CommentMarkAdapter(Context context, List<JsonMap<String, Object>> data) {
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
		// 增加数据监听
		registerDataSetObserver(new DataSetObserver() {
					public void onChanged() {
						// Only items still in data are visited. An item taken out of data stays in
						// whichever side list last held it.
						for (int i = 0; i < CommentMarkAdapter.this.data.size(); i++) {
							if (CommentMarkAdapter.this.data.get(i).getBoolean("select", false))
								addSelectData(i);
							else
								removeSelectData(i);
						}
						super.onChanged();
					}
				});
	}

	/**
	 * 获取选中的标签
	 * 
	 * @return
	 */
	public List<JsonMap<String, Object>> getSelectData() {
		// This returns the live list itself, not a copy, so later refreshes show through and any
		// changes by the caller affect the adapter.
		return selectData;
	}

	/**
	 * 添加已选中的标签
	 */
	public void addSelectData(int dataPosition) {
		try {
			// "position" is removed first so the item no longer carries the index stamped by an
			// earlier call before it is compared and moved. Any exception in this block is
			// swallowed.
			data.get(dataPosition).remove("position");
			noselectData.remove(data.get(dataPosition));
		} catch (Exception e) {
		}

		JsonMap<String, Object> data = this.data.get(dataPosition);

		// If an equal entry is already selected, its index is stored in it and no duplicate is
		// added. Otherwise the item itself, the same object as in data, is appended.
		for (JsonMap<String, Object> j : selectData) {
			if (j.equals(data)) {
				j.put("position", dataPosition);
				return;
			}
		}
		selectData.add(data);

	}

	/**
	 * 删除已选中的标签
	 */
	public void removeSelectData(int dataPosition) {
		try {
			// This mirrors addSelectData: the item is taken out of the selected list, then added
			// to the unselected list unless an equal entry is already there.
			data.get(dataPosition).remove("position");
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
		// This returns the index rather than the tag map, so callers must read data directly.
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
			convertView = mInflater.inflate(R.layout.item_comment_mark, null);

			holder = new viewHolder();
			holder.item_tv_mark_name = (TextView) convertView.findViewById(R.id.item_tv_mark_name);
			holder.ll_select_mark = (LinearLayout) convertView.findViewById(R.id.ll_select_mark);

			convertView.setTag(holder);
		} else {

			holder = (viewHolder) convertView.getTag();
		}
		String title = data.get(position).getString("name");

		holder.item_tv_mark_name.setText(title);
		// The background alone shows the selection state. Because it is set on every bind,
		// recycled views never keep an older row's look.
		boolean select = data.get(position).getBoolean("select");
		if (select) {
			holder.ll_select_mark.setBackgroundResource(R.mipmap.icon_select_tag2);
		} else {
			holder.ll_select_mark.setBackgroundResource(R.drawable.comment_mark_xml);
		}
		return convertView;
	}

	class viewHolder {
		public TextView item_tv_mark_name;
		public LinearLayout ll_select_mark;

	}
}
