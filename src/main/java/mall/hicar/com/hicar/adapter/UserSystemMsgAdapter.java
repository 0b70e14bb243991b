/*
 * Shows the content text of each message record in a row that is held to two lines and expands to
 * the full text when its rl_show area is tapped. After the base class binds the row, the text, the
 * line limit and the tap handler are set again on every bind, so reused rows carry nothing over
 * from earlier records.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

public class UserSystemMsgAdapter extends SimpleAsyImgAdapter {
    private List<JsonMap<String, Object>> data;

    public UserSystemMsgAdapter(Context context, List<JsonMap<String, Object>> data,
                                int resource, String[] from, int[] to, int defaultImgResource

    ) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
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
        View v = super.getView(position%(data.size()==0?1:data.size()), convertView, parent);
        final TextView tv_msg_info = (TextView)v.findViewById(R.id.tv_item_msg_info);
        String info = data.get(position).getString("content");
        tv_msg_info.setText(info);
        // A recycled row starts collapsed again, at the layout's two lines.
        tv_msg_info.setMaxLines(2);

        RelativeLayout show =(RelativeLayout) v. findViewById(R.id.rl_show);
        // The listener captures the TextView from this bind, so a tap expands only the row it
        // belongs to.
        show.setOnClickListener(new View.OnClickListener() {//点击张开显示全部信息
            @Override
            public void onClick(View v1) {
                // Raising the line cap to Integer.MAX_VALUE lifts the layout's limit until the row
                // is bound again, and requestLayout makes the row measure again at the new height.
                tv_msg_info.setMaxLines(Integer.MAX_VALUE);
                tv_msg_info.requestLayout();
            }
        });
        return v;

    }
}
