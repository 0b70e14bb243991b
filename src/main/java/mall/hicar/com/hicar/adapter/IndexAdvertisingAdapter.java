/*
 * Feeds an endlessly repeating banner: it reports a huge count and maps every position back onto
 * the real ad list with modulo.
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

//首页广告轮播，无限循环
public class IndexAdvertisingAdapter extends SimpleAsyImgAdapter {

    private List<JsonMap<String, Object>> data;
    private int defaultImgResource;

    public IndexAdvertisingAdapter(Context context, List<JsonMap<String, Object>> data,
                                   int resource, String[] from, int[] to, int defaultImgResource) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
        this.defaultImgResource = defaultImgResource;
    }

    @Override
    public int getCount() {
        // A non-empty list reports Integer.MAX_VALUE rows; with 3 ads, position 7 shows ad 7 % 3 =
        // 1. An empty list reports 0, so getView's modulo is not reached.
        return data.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position % data.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position % data.size(), convertView, parent);
        AsyImgView iv_guanggao_image = (AsyImgView) v.findViewById(R.id.iv_guanggao_image);
        // Setting the default image first keeps a recycled view from showing the previous ad's
        // image until setImgUrl replaces it.
        iv_guanggao_image.setImageResource(defaultImgResource);
        iv_guanggao_image.setImgUrl(data.get(position % data.size()).getString("img"));
        return v;
    }
}
