/*
 * Lays out date entries in groups of seven positions, and fills a row from its "num" field only
 * when its "date" falls before a cutoff about a month ahead. getView inflates a row once and keeps
 * its views in a Viewholder stored as the view's tag. For the rows it fills, Viewholder.update
 * sets the padding from the row's place in its group of seven and hides the divider on the
 * trailing partial group, reading the adapter's list.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mall.hicar.com.hicar.R;

public class WashCarOrderOppointmentTImeAdapter extends BaseAdapter {
    private List<JsonMap<String, Object>> data;
    private LayoutInflater inflater;
    private Context context;


    public WashCarOrderOppointmentTImeAdapter(Context context, List<JsonMap<String, Object>> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // One row per record, and getItem and getView index the list directly, with no
        // wrap-around.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Viewholder viewholder;
        // Only a fresh row is inflated and has its views looked up; a reused row brings its
        // Viewholder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wash_car_appointment_time, null);
            viewholder = new Viewholder();
            viewholder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
            viewholder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            viewholder.view = convertView.findViewById(R.id.view_line);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // The cutoff is the current date and time with the month moved forward by one. A lenient
        // Calendar carries a month value of 12 into January of the next year.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
        java.util.Date lastTime = c.getTime();


        String currDate = data.get(position).getString("date");
        // A row with an empty date is not bound, and shows blank.
        viewholder.time.setText("");
        // Padding is cleared before the check, so a reused row that fails it does not keep the
        // padding of its earlier position.
        viewholder.ll_layout.setPadding(0, 0, 0, 0);
        if (!currDate.equals("")) {
            // A "yyyy-MM-dd" string parses to local midnight of that day. A parse failure is only
            // logged and the row is left blank.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date currTime = null;
            try {
                currTime = format.parse(currDate);
                // only dates up to the day before a month ahead get filled in
                if (currTime.getTime() <= (lastTime.getTime() - 86400 * 1000L)) {
                    String time = data.get(position).getString("num");
                    viewholder.time.setText(time);
                    // Only the rows that are filled get their padding and divider set.
                    viewholder.update(data.get(position), position);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        return convertView;
    }


    public class Viewholder {

        private TextView time;
        private LinearLayout ll_layout;
        private View view;

        public void update(JsonMap<String, Object> map, int position) {
            // The place within the group of seven picks the padding in pixels. The first gets
            // none, the second gets 10 on each side, and the other five get 20 on the left only.
            switch (position % 7) {
                case 0:
                    ll_layout.setPadding(0, 0, 0, 0);
                    break;
                case 1:
                    ll_layout.setPadding(10, 0, 10, 0);
                    break;
                case 2:

                    ll_layout.setPadding(20, 0, 0, 0);

                    break;
                case 3:

                    ll_layout.setPadding(20, 0, 0, 0);

                    break;
                case 4:

                    ll_layout.setPadding(20, 0, 0, 0);

                    break;
                case 5:

                    ll_layout.setPadding(20, 0, 0, 0);

                    break;
                case 6:

                    ll_layout.setPadding(20, 0, 0, 0);

                    break;

            }
            setLine(position, view);

        }
        private void setLine( int position,View view) {

            // The divider is hidden on the last r = size % 7 positions, the partly filled final
            // row. With 17 dates, r is 3 and positions 14 to 16 lose it. With 14 dates, r is 0 and
            // none do. The other positions show it.
            int r = data.size() % 7;
            if ((position + r + 1) > data.size()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

}
