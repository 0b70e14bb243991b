/*
 * Binds service category rows through SimpleAsyImgAdapter, then loads each row's icon key into its
 * AsyImgView.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import aym.util.json.JsonMap;
import aym.view.asyimgview.AsyImgView;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

//首页服务分类
public class HomePageClassifyAdapter extends SimpleAsyImgAdapter {

    /**
     * The same list given to the superclass, kept so getView can read the icon of the row at a
     * position.
     */
    private List<JsonMap<String, Object>> data;

    public HomePageClassifyAdapter(Context context, List<JsonMap<String, Object>> data,
                                   int resource, String[] from, int[] to, int defaultImgResource) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The item layout must contain iv_item_icon, since the result is cast and used without a
        // null check.
        AsyImgView iv_item_icon = (AsyImgView) v.findViewById(R.id.iv_item_icon);
        iv_item_icon.setImgUrl(data.get(position).getString("icon"));
        return v;
    }
}
