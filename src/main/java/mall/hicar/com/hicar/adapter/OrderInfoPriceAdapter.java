/*
 * Lists the price lines of an order. Each row is bound through SimpleAsyImgAdapter, then the
 * item's "price" is written after a full-width currency sign, and the final row is colored
 * differently from the rest.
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

public class OrderInfoPriceAdapter extends SimpleAsyImgAdapter {
    private List<JsonMap<String, Object>> data = null;
    private Context context = null;

    public OrderInfoPriceAdapter(Context context, List<JsonMap<String, Object>> data, int resource, String[] from, int[] to, int defaultImgResource) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
        this.context = context;

    }

    public int getCount() {
        return data.size() == 0 ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position % (data.size() == 0 ? 1 : data.size()));
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        // The modulo with an empty-list guard keeps the index in range for the superclass;
        // position 5 in a three-item list becomes 2.
        View v = super.getView(position % (data.size() == 0 ? 1 : data.size()), convertView, parent);
        TextView tv_price = (TextView) v.findViewById(R.id.tv_price_item_price);
        tv_price.setText("￥" +data.get(position).getString("price"));
        // the last row is highlighted in the theme color
        if (position==data.size()-1){
            tv_price.setTextColor(context.getResources().getColor(R.color.theme_color));
        }else{
            // The gray is set explicitly because a passed-in convertView may still carry the theme
            // color from an earlier final row.
            tv_price.setTextColor(context.getResources().getColor(R.color.bg_Gray_light66));
        }
        return v;
    }
}
