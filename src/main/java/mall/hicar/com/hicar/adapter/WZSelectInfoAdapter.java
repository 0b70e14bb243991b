/*
 * Shows each record's points and money with unit suffixes and a handled or unhandled label, and
 * uses a different divider layout on the last row. The base class binds the row first. Text,
 * colour and divider visibility are then set from the record's fen, money and handled fields.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

public class WZSelectInfoAdapter extends SimpleAsyImgAdapter {
    private List<JsonMap<String, Object>> data;
    private Context context;
    public WZSelectInfoAdapter(Context context, List<JsonMap<String, Object>> data,
                               int resource, String[] from, int[] to, int defaultImgResource

    ) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // On an empty list the divisor is 1, not zero; for a list of 4, position 5 maps to record
        // 1.
        return data.get(position % (data.size() == 0 ? 1 : data.size()));
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position%(data.size()==0?1:data.size()), convertView, parent);

        TextView tv_grade =(TextView)v.findViewById(R.id.item_tv_grade_wz);
        TextView tv_money =(TextView)v.findViewById(R.id.item_tv_money_wz);
        TextView tv_status =(TextView)v.findViewById(R.id.item_wz_status_handle);

        String grade =  data.get(position).getString("fen");
        String money =  data.get(position).getString("money");
        String staus =  data.get(position).getString("handled");

        // The suffixes are added to the raw strings: fen "3" shows as 3分, and money "200" shows as
        // 200元.
        tv_grade.setText(grade +"分");
        tv_money.setText(money +"元");
        // Handled values "0" and "1" each get their own label and colour, and any other value
        // leaves the text and colour the reused row already had.
        if(staus.equals("0")){
            tv_status.setText("未处理");
            tv_status.setTextColor(context.getResources().getColor(R.color.theme_color));
        }else if(staus.equals("1")){
            tv_status.setText("已处理");
            tv_status.setTextColor(context.getResources().getColor(R.color.track_text_color));
        }


        LinearLayout ll_line =(LinearLayout) v.findViewById(R.id.ll_line);
        LinearLayout ll_line1 =(LinearLayout) v.findViewById(R.id.ll_line1);
        // Both layouts are set in each branch, so a reused row that was once last is put back. The
        // last record shows ll_line1, and every other record shows ll_line.
        if (position == data.size() - 1) {
            ll_line.setVisibility(View.GONE);
            ll_line1.setVisibility(View.VISIBLE);
        }else{
            ll_line.setVisibility(View.VISIBLE);
            ll_line1.setVisibility(View.GONE);

        }
        return v;

    }
}
