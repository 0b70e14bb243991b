/*
 * Backs a selectable list of cards for an order, inflating item_select_order_card rows through a
 * view holder and showing a selected or unselected icon from each item's "select" flag. Next to
 * the data list it keeps selectData, the items whose flag is true. That list is built in the
 * constructor and added to again through a DataSetObserver each time notifyDataSetChanged runs.
 * Callers read the selection with getSelectData and can also add, remove or replace entries
 * directly.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.json.JsonMap;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;

public class OrderSelectCardAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private List<JsonMap<String, Object>> data;
    private Context context;
    /**
     * Holds the same map objects as data, and getSelectData hands out this live list.
     */
    private List<JsonMap<String, Object>> selectData;

    public OrderSelectCardAdapter(Context context, List<JsonMap<String, Object>> data) {
        this.data = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        selectData = new ArrayList<>();
        // Seeds the selection from items already flagged, so preselected cards are reported before
        // any change notification.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getBoolean("select", false)) {
                addSelectData(i);
            }
        }
        // re-collect selected items whenever the data set changes
        registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // This loop only adds entries: an item whose flag became false stays in selectData
                // until removeSelectData is called.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getBoolean("select", false)) {
                        addSelectData(i);
                    }
                }
                super.onChanged();
            }
        });
    }

    public List<JsonMap<String, Object>> getSelectData() {
        return selectData;
    }

    /**
     * Appends the item unless an equal entry is already selected. In that case the existing entry
     * instead gets a "position" key holding the index, so repeated notifications never duplicate
     * an item.
     */
    public void addSelectData(int dataPosition) {
        JsonMap<String, Object> data = this.data.get(dataPosition);
        for (JsonMap<String, Object> j : selectData) {
            if (j.equals(data)) {
                j.put("position", dataPosition);
                return;
            }
        }
        selectData.add(data);
    }

    /**
     * Replaces the list reference itself, so later add and remove calls and getSelectData all work
     * on the passed list.
     */
    public void setSelectData(List<JsonMap<String, Object>> data) {
        selectData = data;
    }

    /**
     * Drops the "position" key from the data item, then removes the first selected entry equal to
     * it; an out-of-range index is caught and ignored.
     */
    public void removeSelectData(int dataPosition) {
        try {
            data.get(dataPosition).remove("position");
            selectData.remove(data.get(dataPosition));
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the map, so callers that need the item must
        // index data themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // The row is inflated only when no view is recycled, and the child views are cached in the
        // tag, which avoids repeated findViewById calls while scrolling.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_order_card, null);
            holder = new viewHolder();
            holder.item_tv_card_name = (TextView) convertView.findViewById(R.id.item_tv_card_name);
            holder.item_tv_card_content = (TextView) convertView.findViewById(R.id.item_tv_card_content);
            holder.item_tv_surplus_time = (TextView) convertView.findViewById(R.id.item_tv_surplus_time);
            holder.item_tv_date = (TextView) convertView.findViewById(R.id.item_tv_date);
            holder.cb_select = (ImageView) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        boolean select = data.get(position).getBoolean("select");
        // Both branches set the icon, so a recycled row never shows the previous item's state.
        if (select) {
            holder.cb_select.setImageResource(R.mipmap.icon_select_card);
        } else {
            holder.cb_select.setImageResource(R.mipmap.icon_no_select_card);
        }
        holder.item_tv_card_name.setText(data.get(position).getString("card_name"));
        holder.item_tv_card_content.setText(data.get(position).getString("title"));
        holder.item_tv_surplus_time.setText(data.get(position).getString("surplus_desc"));
        holder.item_tv_date.setText(data.get(position).getString("time_desc"));

        return convertView;
    }

    class viewHolder {
        public TextView item_tv_card_name;
        public TextView item_tv_card_content;
        public TextView item_tv_surplus_time;
        public TextView item_tv_date;
        public ImageView cb_select;
    }

    public interface UpdataCallback {
        void updata(int position);
    }

    public interface H5Callback {
        void webview(int position);
    }
}
