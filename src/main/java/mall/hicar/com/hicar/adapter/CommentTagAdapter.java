/*
 * Lists comment tags by name and tracks which of them are selected in two side lists, selectData
 * and noselectData, built from each map's "select" flag. The constructor builds both lists. The
 * observer registered there rebuilds them whenever the adapter is notified. Callers must therefore
 * update the flags, call notifyDataSetChanged, and only then read getSelectData. The row view
 * shows only the tag name, so selection is not shown by this adapter.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;

/**
 * 评价标签适配器
 * 
 */
public class CommentTagAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<JsonMap<String, Object>> data;
	private List<JsonMap<String, Object>> selectData;// 已经选择的标签
	private List<JsonMap<String, Object>> noselectData;// 未选择的标签

	private String url;

	private Context context;

	@SuppressWarnings("unchecked")
	public CommentTagAdapter(Context context, List<JsonMap<String, Object>> data) {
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
		// 增加数据监听，更新selectData和noselectData
		registerDataSetObserver(new DataSetObserver() {
					// On each data change both lists are refreshed from the current "select"
					// flags. Entries no longer in data are dropped first.
					public void onChanged() {
						selectData.retainAll(CommentTagAdapter.this.data);
						noselectData.retainAll(CommentTagAdapter.this.data);
						for (int i = 0; i < CommentTagAdapter.this.data.size(); i++) {
							if (CommentTagAdapter.this.data.get(i).getBoolean("select", false))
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
		// This hands out the internal list, so the caller sees each later rebuild without calling
		// again.
		return selectData;
	}
	

	/**
	 * 添加已选中的标签，并判断是否添加过
	 */
	public void addSelectData(int dataPosition) {
		try {
			// This drops any earlier "position" stamp and takes the item out of the unselected
			// list. An exception here is ignored, and the method goes on to add the item.
			data.get(dataPosition).remove("position");
			noselectData.remove(data.get(dataPosition));
		} catch (Exception e) {
		}

		JsonMap<String, Object> data = this.data.get(dataPosition);

		// An equal entry already in selectData is only re-stamped with its current index, which
		// keeps the list free of duplicates across repeated refreshes.
		for (JsonMap<String, Object> j : selectData) {
			if (j.equals(data)) {
				j.put("position", dataPosition);
				return;
			}
		}
		selectData.add(data);

	}

	/**
	 * 删除已选中的标签，并判断是否删除过
	 */
	public void removeSelectData(int dataPosition) {
		try {
			data.get(dataPosition).remove("position");
			// This is the reverse move. For example, clearing "select" on item 2 and notifying
			// removes it from selectData and appends it to noselectData.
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
		// getItem returns the index as the item, not the tag map.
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
			convertView = mInflater.inflate(R.layout.item_select_tag, null);

			holder = new viewHolder();
			holder.item_select_tag = (TextView) convertView
					.findViewById(R.id.item_select_tag);

			convertView.setTag(holder);
		} else {

			holder = (viewHolder) convertView.getTag();
		}
		// A recycled row is simply overwritten with this item's name. There is no other per-row
		// state to reset.
		String title = data.get(position).getString("name");

		holder.item_select_tag.setText(title);
		return convertView;
	}

	class viewHolder {
		public TextView item_select_tag;// 标签名
	}
}
