/*
 * Feeds a RecyclerView with selectable dates, each showing day_str and day_week from its JsonMap.
 * The item's isselect flag decides the highlighted background and theme colour. Tapping an
 * unselected item calls TypesItemAction with its position. The adapter itself never changes
 * isselect, so the highlight moves only when the data is changed and the list is refreshed.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import java.util.List;

import mall.hicar.com.hicar.R;

public class HomePageOrderSelectInfoNameAdapter extends RecyclerView.Adapter<HomePageOrderSelectInfoNameAdapter.ViewHolder> {

    private Context context;
    private TypesItemAction typesItemAction;
    private List<JsonMap<String, Object>> data;

    /*
    *介面回拨*/
    public interface TypesItemAction {
        public void itemClick(int position);

    }

    public HomePageOrderSelectInfoNameAdapter(Context context, List<JsonMap<String, Object>> mList, TypesItemAction typesItemAction) {

        this.context = context;
        this.typesItemAction = typesItemAction;
        this.data = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_wash_car_date, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_order_date.setText(data.get(position).getString("day_str"));
        holder.tv_order_week.setText(data.get(position).getString("day_week"));
        // Both branches set the background and both text colours, so a recycled holder never keeps
        // the previous item's selection look.
        if (data.get(position).getBoolean("isselect")) {
            holder.ll_order_date.setBackgroundResource(R.drawable.wash_order_date_select);
            holder.tv_order_date.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.tv_order_week.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            holder.tv_order_date.setTextColor(context.getResources().getColor(R.color.wash_car_date));
            holder.tv_order_week.setTextColor(context.getResources().getColor(R.color.wash_car_date));
            holder.ll_order_date.setBackgroundResource(R.drawable.wash_order_date_noselect);
        }

        holder.ll_order_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read again at click time rather than captured at bind time. Taps on
                // the currently selected item are therefore ignored.
                if (!data.get(position).getBoolean("isselect")) {
                    typesItemAction.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return data != null ? data.size() : 0;
    }

    /*
    *
     *视图内容*/
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_order_date, tv_order_week;
        public LinearLayout ll_order_date;

        public ViewHolder(View v) {
            super(v);
            tv_order_date = (TextView) v.findViewById(R.id.item_tv_date);
            tv_order_week = (TextView) v.findViewById(R.id.item_tv_week);
            ll_order_date = (LinearLayout) v.findViewById(R.id.ll_order_date);

        }
    }
}
