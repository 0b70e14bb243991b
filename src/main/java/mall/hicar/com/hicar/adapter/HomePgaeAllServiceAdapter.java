/*
 * Lists service categories, each a row with the itemType title and a grid of its itemList entries,
 * and routes a tap on a grid entry to the matching screen. The saved brand, series and style ids
 * are read from the sp_userinfo preferences once, in the constructor. They decide whether an
 * ordinary service goes straight to order creation or first to adding a car. The grid's item
 * adapter receives serviceItemAction, which forwards to the caller's ServiceAction, while the
 * grid's item click listener starts activities directly.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.activity.H5WebViewActivity;
import mall.hicar.com.hicar.activity.HomePageCreateOrder1Activity;
import mall.hicar.com.hicar.fragment.UserCenterAddCarMainActivity;
import mall.hicar.com.hicar.hicar.MainActivity1;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.BitmapCache;
import mall.hicar.com.hicar.view.MyGridView;

/*全部服务分类列表*/
public class HomePgaeAllServiceAdapter extends BaseAdapter {

    private List<JsonMap<String, Object>> data;
    private LayoutInflater mInflater = null;
    private Context context;
    public ServiceAction serviceAction;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    public SharedPreferences sp;
    /**
     * Read only at construction, so a car saved later is not seen until a new adapter is made. An
     * empty string means the value is not set.
     */
    String brand_id, series_id, style_id;


    public HomePgaeAllServiceAdapter(Context context, List<JsonMap<String, Object>> data, ServiceAction serviceAction) {
        this.data = data;
        this.context = context;
        sp = context.getSharedPreferences("sp_userinfo",
                Context.MODE_APPEND
        );
        brand_id = sp.getString("brand_id", "");
        series_id = sp.getString("series_id", "");
        style_id = sp.getString("style_id", "");
        this.mInflater = LayoutInflater.from(context);
        //创建请求队列
        this.mQueue = MyApplication.mQueues;
        //创建图片加载器
        this.imageLoader = new ImageLoader(mQueue, new BitmapCache());
        this.serviceAction = serviceAction;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_homepage_all_service, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //项目名称
        String username = data.get(position).getString("itemType");
        holder.tv_name.setText(username);
        //项目列表
        final List<JsonMap<String, Object>> data_item_service = data.get(position).getList_JsonMap("itemList");
        // The grid adapter is reused across recycled rows, so it gets this row's list and index
        // and is told to redraw.
        holder.serviceItemAdapter.setmList(data_item_service);
        holder.serviceItemAdapter.setmPosition(position);
        holder.serviceItemAdapter.notifyDataSetChanged();

        // Replaced on every bind so the listener captures this row's data_item_service. Its
        // position parameter is the grid cell and shadows the row position.
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent order = new Intent();
                String type = data_item_service.get(position).getString("type");
                // Type "2" opens a web page with the user id appended to its url; for example, url
                // "p?id=7" and userid 42 give "p?id=7&uid=42".
                if (type.equals("2")) {
                    order.setClass(context, H5WebViewActivity.class);
                    order.putExtra("msg1", data_item_service.get(position).getString("url")+"&uid="+sp.getString("userid",""));
                    order.putExtra("msg2", data_item_service.get(position).getString("item_name"));
                    order.putExtra("TAG","HomePageAllService");
                } else if (type.equals("YEAR_CARD")) {
                    order.setClass(context, MainActivity1.class);
                    order.putExtra("TAG", "H5");
                } else {
                    //未完善车辆信息时先去添加车辆
                    if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                        order.setClass(context, UserCenterAddCarMainActivity.class);
                        order.putExtra("msg1", data_item_service.get(position).getString("item_id"));
                        order.putExtra("TAG", "createOrder");
                    } else {
                        order.setClass(context, HomePageCreateOrder1Activity.class);
                        order.putExtra("msg1", data_item_service.get(position).getString("item_id"));
                        order.putExtra("TAG", "createOrder1");
                    }
                }
                // Started with the adapter's context and no extra Intent flags, which Android
                // accepts from an Activity context.
                context.startActivity(order);
            }
        });

        // Only the last category row shows the bottom divider; the else branch hides it again on
        // recycled views.
        if (position == data.size() - 1) {
            holder.view_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_name;
        public MyGridView myGridView;
        private HomePageAllServiceItemAdapter serviceItemAdapter;
        public View view_line;

        /**
         * Each holder owns one grid adapter built with serviceItemAction and stores itself as the
         * row's tag.
         */
        public ViewHolder(View convertView) {
            /*项目名称*/
            tv_name = (TextView) convertView.findViewById(R.id.tv_service_name_item);
            /*服务集合*/
            myGridView = (MyGridView) convertView.findViewById(R.id.gv_service_info_item);
            view_line = convertView.findViewById(R.id.view_line);
            //服务列表适配器
            serviceItemAdapter = new HomePageAllServiceItemAdapter(context, serviceItemAction);
            myGridView.setAdapter(serviceItemAdapter);
            convertView.setTag(this);
        }
    }


    //适配器内部接口
    public interface ServiceAction {
        public void itemClick(int position);
    }

    //监听item
    HomePageAllServiceItemAdapter.ServiceItemAction serviceItemAction = new HomePageAllServiceItemAdapter.ServiceItemAction() {

        @Override
        public void itemClick(int position) {
            //调用外界回调 给执行自己逻辑
            serviceAction.itemClick(position);
        }

    };
}
