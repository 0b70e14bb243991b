/*
 * Binds a list of order comments to rows showing the commenter's name, phone and avatar, the
 * comment text and time, and an optional horizontal strip of attached images. Each row's JsonMap
 * supplies name, mobile and img_path through its userInfo sub-map, and an imgList string that is
 * parsed as a JSON array of image URLs. Avatars load through a Volley ImageLoader built on the
 * application's shared request queue. Taps on the strip view and taps on one of its items
 * (reported through the inner gallery adapter's callback) both go to the one ServiceAction given
 * by the caller.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.BitmapCache;
import mall.hicar.com.hicar.view.MyRecyclerView;
import mall.hicar.com.hicar.view.RoundImageView2;

import org.json.JSONArray;

/*订单评论列表*/
public class HomePageCommentAdapter extends BaseAdapter {

    /**
     * Shared with the caller, not copied. A null list makes getCount return 0, while getItem and
     * getView expect a valid index.
     */
    private List<JsonMap<String, Object>> data;
    private LayoutInflater mInflater = null;
    private Context context;
    public ServiceAction serviceAction;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;


    /**
     * Each instance builds its own image cache on the app's Volley request queue, so avatars are not
     * shared with other adapters. serviceAction must be non-null before any click, because both click
     * paths call it without a check.
     */
    public HomePageCommentAdapter(Context context, List<JsonMap<String, Object>> data, ServiceAction serviceAction) {
        this.data = data;
        this.context = context;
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
        // A new row inflates the layout and builds a ViewHolder, which stores itself as the view's
        // tag. A recycled row gets its holder back from that tag, so only views made here may be
        // passed back in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_found_order_list, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //用户名
        String username = data.get(position).getJsonMap("userInfo").getString("name");
        holder.tv_name.setText(username);
        //用户手机号
        String userphone = data.get(position).getJsonMap("userInfo").getString("mobile");
        holder.tv_phone.setText(userphone);
        //评论内容
        holder.tv_order_comment_item.setText(data.get(position).getString("opinion"));
        //评论时间
        holder.tv_order_create_time.setText(data.get(position).getString("create_time"));

        //头像
        String userphoto = data.get(position).getJsonMap("userInfo").getString("img_path");
        //设置默认加载的图片
        holder.rivphoto.setDefaultImageResId(R.mipmap.user_center_photo);
        //设置远程加载失败的图片
        holder.rivphoto.setErrorImageResId(R.mipmap.user_center_photo);
        holder.rivphoto.setImageUrl(userphoto, imageLoader, ViewGroup.LayoutParams.WRAP_CONTENT, -1);

        //图片列表
        String images = data.get(position).getString("imgList");
        ArrayList<String> list = new ArrayList<>();

        try {
            // imgList must be a JSON array of strings; for example ["a.jpg","b.jpg"] yields two
            // URLs. If parsing throws, the exception is dropped and the list keeps whatever
            // entries were read before the failure.
            JSONArray jsonArray = new JSONArray(images);
            for (int i = 0; i < jsonArray.length(); i++) {
                String imageUrl = jsonArray.getString(i);
                list.add(imageUrl);
            }
        }catch (Exception ex){
        }
        // With no images the strip is hidden. Otherwise the row's gallery adapter, which is reused
        // across recycled rows, gets the fresh list and the row index and then redraws.
        if(list.size()==0){
            holder.recyclerView.setVisibility(View.GONE);
        }else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.mAdapter.setmList(list);
            holder.mAdapter.setmPosition(position);
            holder.mAdapter.notifyDataSetChanged();
        }

        // A new listener is attached on every bind, so a recycled view reports this row's position
        // and not the one it was first bound to.
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceAction.itemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Created once per inflated row. The layoutManager field initializer runs before the
     * constructor body, which is why the body can already set it horizontal.
     */
    class ViewHolder {
        public TextView tv_name, tv_phone, tv_order_comment_item, tv_order_create_time;
        public MyRecyclerView recyclerView;
        public RoundImageView2 rivphoto;
        private GalleryOrderAdapter1 mAdapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);


        public ViewHolder(View convertView) {
            /*用户名*/
            tv_name = (TextView) convertView.findViewById(R.id.tv_order_name_item);
            /*用户手机号*/
            tv_phone = (TextView) convertView.findViewById(R.id.tv_order_phone_item);
            /*评论内容*/
            tv_order_comment_item = (TextView) convertView.findViewById(R.id.tv_order_comment_item);
            /*评论时间*/
            tv_order_create_time = (TextView) convertView.findViewById(R.id.tv_order_create_time);
            /*图片展示*/
            recyclerView = (MyRecyclerView) convertView.findViewById(R.id.id_recyclerview_horizontal);
            //用户头像
            rivphoto = (RoundImageView2) convertView.findViewById(R.id.riv_order_photo_item);
            //设置布局管理器
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // The gallery adapter reports item taps through the outer serviceItemAction field,
            // which reads serviceAction at click time.
            mAdapter = new GalleryOrderAdapter1(context, serviceItemAction);
            recyclerView.setAdapter(mAdapter);
            convertView.setTag(this);
        }
    }
    //适配器内部接口
    public interface ServiceAction {
        public void itemClick(int position);
    }
    //监听item
    GalleryOrderAdapter1.ServiceItemAction serviceItemAction = new GalleryOrderAdapter1.ServiceItemAction() {

        @Override
        public void itemClick(int position) {
            //调用外界回调 给执行自己逻辑
            serviceAction.itemClick(position);
        }

    };
}
