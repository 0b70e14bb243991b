/*
 * Shows a list of image URLs as square thumbnails, each a quarter of the display width wide, in a
 * RecyclerView. Callers set the URLs with setmList and the owning row's index with setmPosition,
 * then call notifyDataSetChanged themselves. A tap on any thumbnail passes that stored row index,
 * not the thumbnail's own index, to the ServiceItemAction given at construction.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.BitmapCache;

public class GalleryOrderAdapter1 extends RecyclerView.Adapter<GalleryOrderAdapter1.ViewHolder> {

    private ArrayList<String> data;
    private Context context;
    /**
     * One index shared by every thumbnail. It is overwritten each time the parent list rebinds
     * this adapter for a new row.
     */
    private int position;
    private ServiceItemAction serviceItemAction;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    private OnItemClickLitener mOnItemClickLitener;

    public interface ServiceItemAction {
        public void itemClick(int position);
    }

    /**
     * Does not refresh the view; callers notify the adapter afterwards.
     */
    public void setmPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the caller's list reference and does not notify observers.
     */
    public void setmList(ArrayList<String> mList) {
        data = mList;
    }

    public GalleryOrderAdapter1(Context context, ServiceItemAction serviceItemAction) {
        this.context = context;
        this.serviceItemAction = serviceItemAction;
        mQueue = MyApplication.mQueues;
        imageLoader = new ImageLoader(mQueue, new BitmapCache());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_gallery_images1,
                parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listener reads the field when the tap happens, so it reports whatever row index was
        // set most recently.
        holder.type_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceItemAction.itemClick(GalleryOrderAdapter1.this.position);
            }
        });

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Integer division gives a quarter of the display width, used for both sides. A 1080 px
        // wide display gives 270 x 270 thumbnails.
        int width = (wm.getDefaultDisplay().getWidth() * 1) /4;
        int height = width;
        RelativeLayout.LayoutParams image_parames = new RelativeLayout.LayoutParams(width, height);
        holder.ll_image.setLayoutParams(image_parames);

        String url = data.get(position).toString();
        holder.type_pic.setImageUrl(url, imageLoader);
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the count is zero, so onBindViewHolder is not reached with a null
        // list.
        return data != null ? data.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView type_pic;
        public LinearLayout ll_image;

        public ViewHolder(View v) {
            super(v);
            type_pic = (NetworkImageView) v.findViewById(R.id.aiv_order_gallery_images);
            ll_image = (LinearLayout) v.findViewById(R.id.ll_image);
        }
    }

    public interface OnItemClickLitener {
        public void onItemClick(View view, int position);
    }

}
