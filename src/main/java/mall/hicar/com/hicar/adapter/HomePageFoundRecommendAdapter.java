/*
 * Extends SimpleAsyImgAdapter for the new-car recommendation feed. The base class binds the mapped
 * fields; this adapter then loads the cover from cover_img, shows the like count, and wires three
 * taps (cover, share, like) to caller callbacks that each receive the row position. The like icon
 * and the shown count follow the item's islike flag.
 */
package mall.hicar.com.hicar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.asyimgview.AsyImgView;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

//主页-发现-新车推荐适配器
public class HomePageFoundRecommendAdapter extends SimpleAsyImgAdapter {

    /**
     * The same list handed to the base class, read here by position for the extra fields.
     */
    private List<JsonMap<String, Object>> data;
    private foundShareCallBack foundShareCallBack;
    private foundLikeCallBack foundLikeCallBack;
    private foundImageCallBack foundImageCallBack;

    public interface foundShareCallBack {
        public void foundShare(int position);
    }

    public interface foundLikeCallBack {
        public void foundLike(int position);
    }

    public interface foundImageCallBack {
        public void foundImage(int position);
    }


    public HomePageFoundRecommendAdapter(Context context, List<JsonMap<String, Object>> data, int resource,
                                         String[] from, int[] to, int defaultImgResource, foundShareCallBack foundShareCallBack, foundLikeCallBack foundLikeCallBack, foundImageCallBack foundImageCallBack) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
        this.foundShareCallBack = foundShareCallBack;
        this.foundLikeCallBack = foundLikeCallBack;
        this.foundImageCallBack = foundImageCallBack;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and fills the from/to fields first. Everything
        // below only overrides or adds to that view.
        View v = super.getView(position, convertView, parent);

        /*新车封面图片*/
        final AsyImgView iv_found_recommend = (AsyImgView) v.findViewById(R.id.iv_found_item_image);
        String url = data.get(position).getString("cover_img");
        iv_found_recommend.setTag(url);
        // The placeholder is set before the async load, so a reused view does not keep showing the
        // previous item's cover.
        iv_found_recommend.setImageResource(R.mipmap.icon_gallery);
        if (iv_found_recommend.getTag() != null && iv_found_recommend.getTag().equals(url)) {
            iv_found_recommend.setImgUrl(url);
        }

        /*点赞人数*/
        final TextView tv_like = (TextView) v.findViewById(R.id.tv_item_found_like);
        final int like = data.get(position).getInt("like_num");
        tv_like.setText("" + like);

        /*点击照片*/
        iv_found_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                foundImageCallBack.foundImage(position);
            }
        });

        /*分享*/
        ImageView iv_share = (ImageView) v.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                foundShareCallBack.foundShare(position);
            }
        });
        /*点赞*/
        final ImageView iv_like = (ImageView) v.findViewById(R.id.iv_like);
        // When the item is already liked, the count shown is one higher than like_num; for
        // example, like_num 12 is shown as 13, replacing the text set above.
        if (data.get(position).getBoolean("islike")) {

            iv_like.setBackgroundResource(R.mipmap.icon_found_yes_like);
            tv_like.setText(String.valueOf(like + 1));

        } else {

            iv_like.setBackgroundResource(R.mipmap.icon_found_no_like);
        }

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the like is forwarded, the icon stops taking clicks, so repeated taps on
                // this view send no further likes.
                foundLikeCallBack.foundLike(position);
                iv_like.setClickable(false);
            }
        });

        return v;
    }
}
