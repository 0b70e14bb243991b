/*
 * Shows each shop record with its service hours, a marker shown only when is_service is "1", and
 * two buttons that report the row position through the callbacks given at construction. A distance
 * label appears only when the application object holds a location. The location is read from the
 * application context on every bind, so a location that arrives after the list appears takes
 * effect once rows are bound again.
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
import mall.hicar.com.hicar.hicar.MyApplication;

public class WashCarSelectShopAdapter extends SimpleAsyImgAdapter {
    private List<JsonMap<String, Object>> data;
    private Context context;
    private PuWashCallBack puWashCallBack;
    private JingWashCallBack jingWashCallBack;

    public WashCarSelectShopAdapter(Context context, List<JsonMap<String, Object>> data,
                                    int resource, String[] from, int[] to, int defaultImgResource,
                                    PuWashCallBack puWashCallBack, JingWashCallBack jingWashCallBack
    ) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
        this.context = context;
        this.puWashCallBack = puWashCallBack;
        this.jingWashCallBack = jingWashCallBack;
    }

    @Override
    public int getCount() {
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // On an empty list the divisor is 1, not zero, and positions below the size map to
        // themselves.
        return data.get(position % (data.size() == 0 ? 1 : data.size()));
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position % (data.size() == 0 ? 1 : data.size()), convertView, parent);

        TextView tv_service = (TextView) v.findViewById(R.id.item_tv_shop_nearby);
        TextView tv_puxi = (TextView) v.findViewById(R.id.item_go_wash_pu);
        TextView tv_jingxi = (TextView) v.findViewById(R.id.item_go_wash_jing);
        TextView tv_open_time = (TextView) v.findViewById(R.id.item_tv_open_time);
        TextView tv_shop_km = (TextView) v.findViewById(R.id.item_tv_shop_km);

        tv_open_time.setText(data.get(position).getString("service_time"));

        // Both listeners are set again on every bind, so a reused row reports its current
        // position.
        tv_puxi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                puWashCallBack.PuInfo(position);
            }
        });

        tv_jingxi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jingWashCallBack.JingInfo(position);
            }
        });


        // Only the exact string "1" shows the marker, and any other value hides it.
        if (data.get(position).getString("is_service").equals("1")) {
            tv_service.setVisibility(View.VISIBLE);
        } else {
            tv_service.setVisibility(View.GONE);
        }


        // A longitude or latitude of 0.0 counts as no location, and the distance label is hidden.
        // Otherwise the label shows the record's km_title text as given, and no distance is worked
        // out here.
        Double lng = ((MyApplication) context.getApplicationContext()).getLng();
        Double lat = ((MyApplication) context.getApplicationContext()).getLat();
        if (lng.equals(0.0) || lat.equals(0.0)) {
            tv_shop_km.setVisibility(View.GONE);
        } else {
            tv_shop_km.setVisibility(View.VISIBLE);
            tv_shop_km.setText(data.get(position).getString("km_title"));
        }

        return v;

    }

    /**
     * PuInfo and JingInfo each receive the list position of the tapped shop.
     */
    public interface PuWashCallBack {
        public void PuInfo(int position);
    }

    public interface JingWashCallBack {
        public void JingInfo(int position);
    }
}
