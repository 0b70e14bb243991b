// A small working replacement for the in-house aym library: binds JsonMap rows to views like android.widget.SimpleAdapter, loading image URLs into AsyImgView.
package aym.view.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import aym.util.json.JsonMap;
import aym.view.asyimgview.AsyImgView;

public class SimpleAsyImgAdapter extends BaseAdapter {

    private final Context context;
    private final List<JsonMap<String, Object>> data;
    private final int resource;
    private final String[] from;
    private final int[] to;
    private final int defaultImgResource;

    public SimpleAsyImgAdapter(Context context, List<JsonMap<String, Object>> data, int resource,
                               String[] from, int[] to, int defaultImgResource) {
        this.context = context;
        this.data = data;
        this.resource = resource;
        this.from = from;
        this.to = to;
        this.defaultImgResource = defaultImgResource;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(resource, parent, false);
        JsonMap<String, Object> row = data.get(position);
        for (int i = 0; i < to.length; i++) {
            View view = v.findViewById(to[i]);
            if (view == null) continue;
            Object value = row.get(from[i]);
            // Unlike android.widget.SimpleAdapter, which throws IllegalStateException on a bound
            // view that is not Checkable, TextView or ImageView, this silently skips such a view,
            // and a plain ImageView gets at most the default image.
            if (view instanceof Checkable && value instanceof Boolean) {
                ((Checkable) view).setChecked((Boolean) value);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(row.getString(from[i]));
            } else if (view instanceof ImageView) {
                if (defaultImgResource != 0) ((ImageView) view).setImageResource(defaultImgResource);
                if (view instanceof AsyImgView) ((AsyImgView) view).setImgUrl(row.getString(from[i]));
            }
        }
        return v;
    }
}
