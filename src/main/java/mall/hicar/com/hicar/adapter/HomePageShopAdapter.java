/*
 * Extends SimpleAsyImgAdapter for the home-page shop list. After the base class binds the mapped
 * fields, it loads the shop image from img and shows km_title as the distance only when the app
 * holds a nonzero location. It also sets a read-only rating from score.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.asyimgview.AsyImgView;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyApplication;

//主页商店列表
public class HomePageShopAdapter extends SimpleAsyImgAdapter {

    private List<JsonMap<String, Object>> data;
    private Context context;

    public HomePageShopAdapter(Context context, List<JsonMap<String, Object>> data,
                               int resource, String[] from, int[] to, int defaultImgResource) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Both branches give data.size(), so an empty list shows no rows.
        return data.size() == 0 ? 0 : data.size();

    }

    @Override
    public Object getItem(int position) {
        // The index is wrapped modulo the list size, with 1 as the divisor for an empty list.
        // Because getCount equals the size, positions 0 to size-1 map to themselves; for example,
        // position 3 of 5 stays 3.
        return data.get(position % (data.size() == 0 ? 1 : data.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position % (data.size() == 0 ? 1 : data.size()), convertView, parent);
        // 对covert做图像装载
        /*商家底图*/
        AsyImgView shop_image = (AsyImgView) v.findViewById(R.id.item_shop_image);
        String url = data.get(position).getString("img");
        shop_image.setImgUrl(url);

        /*距离*/
        TextView tv_distance = (TextView) v.findViewById(R.id.item_tv_location_shop_distance);
        Double lng = ((MyApplication) context.getApplicationContext()).getLng();
        Double lat = ((MyApplication) context.getApplicationContext()).getLat();
        // A longitude or latitude of exactly 0.0 hides the distance text; otherwise the text is
        // shown and filled.
        if (lng.equals(0.0) || lat.equals(0.0)) {
            tv_distance.setVisibility(View.GONE);
        } else {
            tv_distance.setVisibility(View.VISIBLE);
            tv_distance.setText(data.get(position).getString("km_title"));
        }

        /*评价*/
        RatingBar rb_grade = (RatingBar) v.findViewById(R.id.item_shop_rate);
        String score = data.get(position).getString("score");

        // An empty score leaves the bar untouched. A non-empty score is parsed as a float, so
        // "4.5" sets the rating to 4.5, and the bar is then made read-only.
        if (!score.equals("")) {
            rb_grade.setRating(Float.parseFloat(score));
            rb_grade.setIsIndicator(true);
        }

        return v;
    }
}
