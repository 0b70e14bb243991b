/*
 * Shows the service projects for an order as selectable rows with an icon, title, rate and
 * description, inflated from item_service_project_select through a view holder. The adapter
 * handles no taps itself: the selection area reports the row to UpdataCallback, the more button
 * reports it to H5Callback, and nothing here changes an item's "select" flag. Flagged items are
 * gathered into selectData in the constructor and again after each notifyDataSetChanged. As a
 * result, a caller that sets a flag and then notifies the adapter gets that item added to the
 * selection.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.asyimgview.AsyImgView;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;

public class OrderServiceProjectSelectAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private List<JsonMap<String, Object>> data;
    private Context context;
    private List<JsonMap<String, Object>> selectData;
    /**
     * Called with the row position when the selection area is tapped, so it must be non-null once
     * rows can be clicked.
     */
    private UpdataCallback updataCallback;
    /**
     * Called with the row position when the more button is tapped, and is likewise required once
     * rows can be clicked.
     */
    private H5Callback h5Callback;

    public OrderServiceProjectSelectAdapter(Context context, List<JsonMap<String, Object>> data, UpdataCallback updataCallback, H5Callback h5Callback) {
        this.updataCallback = updataCallback;
        this.data = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.h5Callback = h5Callback;
        selectData = new ArrayList<>();
        // Seeds selectData from items that arrive already flagged.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getBoolean("select", false)) {
                addSelectData(i);
            }
        }
        // re-collect selected items whenever the data set changes
        registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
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
     * Adds the item unless an equal entry is already selected, in which case that entry just
     * receives a "position" key; this keeps repeated observer passes from duplicating items.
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
     * Swaps in the caller's list, which later add and remove calls then modify.
     */
    public void setSelectData(List<JsonMap<String, Object>> data) {
        selectData = data;
    }

    /**
     * Strips "position" from the data item and removes the first equal selected entry; a bad index
     * is caught silently.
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
        // Returns the position, not the map.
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_service_project_select, null);
            holder = new viewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_service_title);
            holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_service_km);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_service_info);
            holder.iv_more = (RelativeLayout) convertView.findViewById(R.id.iv_more);
            holder.cb_select = (ImageView) convertView.findViewById(R.id.cb_car_default);
            holder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select_service);
            holder.service_logp = (AsyImgView) convertView.findViewById(R.id.iv_item_image_service);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // The flag only chooses the icon. Toggling it is left to UpdataCallback, and the following
        // notifyDataSetChanged redraws the row and adds the item to selectData.
        boolean select = data.get(position).getBoolean("select");
        if (select) {
            holder.cb_select.setImageResource(R.mipmap.icon_default_new);
        } else {
            holder.cb_select.setImageResource(R.mipmap.icon_no_default_new);
        }
        String title = data.get(position).getString("item_name");
        String rate = data.get(position).getString("rate");
        String content = data.get(position).getString("desc");
        holder.tv_rate.setText(rate);
        holder.tv_content.setText(content);
        holder.tv_title.setText(title);
        String image_url = data.get(position).getString("app_icon");
        holder.service_logp.setImgUrl(image_url);
        // Listeners are attached on every bind, not only on inflation, so a recycled row reports
        // its current position instead of the one it was first created for.
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h5Callback.webview(position);
            }
        });
        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataCallback.updata(position);
            }
        });
        // The divider is shown only under the last row; with four items, only position 3 shows it.
        if (position==data.size()-1){
            holder.view_line.setVisibility(View.VISIBLE);
        }else{
            holder.view_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    class viewHolder {
        public TextView tv_title;
        public TextView tv_rate;
        public TextView tv_content;
        public RelativeLayout iv_more;
        public ImageView cb_select;
        public AsyImgView service_logp;
        public RelativeLayout rl_select;
        public View view_line;
    }

    /**
     * Contract for selection taps, which receives the tapped row's index into data.
     */
    public interface UpdataCallback {
        void updata(int position);
    }

    /**
     * Contract for the more button, which receives the same row index.
     */
    public interface H5Callback {
        void webview(int position);
    }
}
