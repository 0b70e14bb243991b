/*
 * Binds province rows through SimpleAsyImgAdapter and paints the row at selectedPosition white,
 * every other row bg_Gray_ec.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

//违章查询省份列表，选中的省份高亮
public class BreakRulesCitySelectAdapter extends SimpleAsyImgAdapter {

    /**
     * Starts at 0, so the first row is highlighted; setSelectedPosition only stores the index, and
     * rows repaint only when getView runs again.
     */
    private int selectedPosition = 0;

    public BreakRulesCitySelectAdapter(Context context, List<JsonMap<String, Object>> data,
                                       int resource, String[] from, int[] to, int defaultImgResource) {
        super(context, data, resource, from, to, defaultImgResource);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Both branches set a color because a recycled convertView keeps the background of the row
        // it showed before.
        if (position == selectedPosition) {
            v.setBackgroundColor(Color.WHITE);
        } else {
            v.setBackgroundColor(v.getResources().getColor(R.color.bg_Gray_ec));
        }
        return v;
    }
}
