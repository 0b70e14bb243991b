/*
 * Lists maintenance-plan items, each with a title, mileage, description and a checkmark driven by
 * its select flag. A separate selectData list holds the selected item maps for the caller to read.
 * Tapping an item only calls UpdataCallback with its position; the adapter does not flip select
 * itself. A DataSetObserver registered in the constructor rescans the data on every
 * notifyDataSetChanged and adds any selected items to selectData.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;

/*保养计划适配器*/
public class HomePageRepairPlanAdapter extends BaseAdapter {

    private List<JsonMap<String, Object>> data;
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Holds the same map objects as data, so a flag or key changed on an item is visible through
     * both lists.
     */
    private  List<JsonMap<String, Object>> selectData;
    private UpdataCallback updataCallback;


    //数据item改变回调
    public interface UpdataCallback {
        public void updata(int postion);
    }

    public HomePageRepairPlanAdapter(Context context, List<JsonMap<String, Object>> data, UpdataCallback updataCallback) {
        this.updataCallback = updataCallback;
        this.data = data;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        selectData = new ArrayList<>();

        //获取初始默认选中数据
        for (int i = 0;i<data.size();i++){
            if(data.get(i).getBoolean("select",false)) {
                addSelectData(i);
            }
        }

        DataSetObserver dataSetObserver = new DataSetObserver() {

            @Override
            public void onChanged() {
                //数据改变后获取最新数据
                for (int i = 0;i<data.size();i++){
                    if(data.get(i).getBoolean("select",false)) {
                        addSelectData(i);
                    }
                }
                super.onChanged();
            }
        };
        registerDataSetObserver(dataSetObserver);

    }

    //获取选中数据
    public  List<JsonMap<String, Object>> getSelectData(){
        return selectData;
    }

    //添加选中数据
   public void addSelectData(int dataPosition){
      //将数据中选中位置添加到选中数据中,为了求和使用
       JsonMap<String, Object> data = this.data.get(dataPosition);
       // An item already present (matched with equals) is not added twice. Instead, its position
       // key is set to the given index.
       for (JsonMap<String, Object> j:selectData) {
            if(j.equals(data)){
                j.put("position",dataPosition);
                return;
            }
       }

       selectData.add(data);
   }

   //删除选中数据
   public void removeSelectData(int dataPosition){
       //将该位置的数据从选中数据中移除
       try {
           // The position key is removed before the item leaves selectData. An out-of-range index
           // or any other exception is caught and ignored.
           this.data.get(dataPosition).remove("position");
           selectData.remove(this.data.get(dataPosition));
       }catch (Exception ex){}
   }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the item map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position,  View convertView, ViewGroup parent) {
        viewHolder viewholder = null;


        // The holder is built once per inflated row and kept in the tag, so reused rows skip the
        // view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_homepage_repair_plan, null);
            viewholder = new viewHolder();
            viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_service_title);
            viewholder.tv_rate = (TextView) convertView.findViewById(R.id.tv_service_km);
            viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_service_info);
            viewholder.cb_select = (ImageView) convertView.findViewById(R.id.cb_car_default);
            viewholder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select_service);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewHolder) convertView.getTag();
        }

        //选中状态
        boolean select = data.get(position).getBoolean("select");

        if (select)
            viewholder.cb_select.setImageResource(R.mipmap.icon_default_new);
        else
            viewholder.cb_select.setImageResource(R.mipmap.icon_no_default_new);
        //项目名称
        String title = data.get(position).getString("title");

        //里程
        String rate = data.get(position).getString("rate");

        //描述
        String content = data.get(position).getString("pc_desc");
        //设置值
        viewholder.tv_rate.setText(rate);
        viewholder.tv_content.setText(content);
        viewholder.tv_title.setText(title);

        // Reattached on each bind, so a reused row reports its current position.
        viewholder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataCallback.updata(position);
            }
        });

        return convertView;
    }

    class viewHolder {
        public TextView tv_title, tv_rate, tv_content;
        public ImageView cb_select;
        public RelativeLayout rl_select;
    }
}
