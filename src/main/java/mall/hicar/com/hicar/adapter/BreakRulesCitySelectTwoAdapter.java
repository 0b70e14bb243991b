/*
 * Adds no behavior: city rows are bound entirely by SimpleAsyImgAdapter, mapping the from keys
 * onto the to view ids.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

//违章查询城市列表
public class BreakRulesCitySelectTwoAdapter extends SimpleAsyImgAdapter {

    public BreakRulesCitySelectTwoAdapter(Context context, List<JsonMap<String, Object>> data,
                                          int resource, String[] from, int[] to, int defaultImgResource) {
        super(context, data, resource, from, to, defaultImgResource);
    }
}
