/*
 * Shows an order's tracking history as rows of content and time. Each row is bound first through
 * SimpleAsyImgAdapter and then filled from the item's "content" and "track_time" fields, with
 * position 0 in a highlight color and every other row in gray.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

public class OrderTrackInfoAdapter extends SimpleAsyImgAdapter {
    private List<JsonMap<String,Object>> data = null;
    private Context context = null;

    public OrderTrackInfoAdapter(Context context,List<JsonMap<String,Object>> data,int resource,String[] from,int[] to,int defaultImgResource) {
        super(context,data,resource,from,to,defaultImgResource);
        this.data = data;
        this.context = context;
    }
    public int getCount() {
        return data.size()==0?0:data.size();
    }
    public Object getItem(int position) {
        // The empty-list guard avoids division by zero; for an in-range position the modulo
        // returns the position unchanged.
        return data.get(position%(data.size()==0?1:data.size()));
    }
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        // The modulo only differs from position when position is past the list end; with two
        // items, position 3 becomes 1.
        View v = super.getView(position%(data.size()==0?1:data.size()),convertView,parent);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_track_content);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_track_time);
        tv_content.setText(data.get(position).getString("content"));
        tv_time.setText(data.get(position).getString("track_time"));
        // the first entry is highlighted
        if(position==0){
            tv_content.setTextColor(context.getResources().getColor(R.color.track_text_color));
            tv_time.setTextColor(context.getResources().getColor(R.color.track_text_color));
        }else{
            tv_content.setTextColor(context.getResources().getColor(R.color.bg_Gray_light66));
            tv_time.setTextColor(context.getResources().getColor(R.color.bg_Gray_light66));
        }
        return v;
    }
}
