/*
 * Shows a full-screen pager of remote images with a row of dot indicators, taking a JSON array of
 * image URL strings from the msg1 extra. onCreate parses that extra into picArray, then InitView
 * builds one dot per entry and attaches PicsAdapter and the page listener. PicsAdapter reads
 * picArray and the listener reads mDots, so parsing has to come first. Tapping an image or either
 * layout closes the screen.
 */
package mall.hicar.com.hicar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aym.view.asyimgview.AsyImgView;

import java.util.ArrayList;
import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyActivity;
import mall.hicar.com.hicar.view.ViewPagerCompat;

import net.tsz.afinal.view.ViewInject;

import org.json.JSONArray;

public class ShopImagesShowActivity extends MyActivity {

	@ViewInject(id = R.id.jvp_pics)
	private ViewPagerCompat jvp_pics;
	/**
	 * The click attribute names the finish(View) method at the bottom, so tapping this layout
	 * closes the activity.
	 */
	@ViewInject(id = R.id.ll_layout, click = "finish")
	private LinearLayout ll_layout;
	@ViewInject(id = R.id.linearlayout_dot, click = "finish")
	private LinearLayout mLinearLayout;

	private String mapintent;
	JSONArray picArray;
	private List<ImageView> mDots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_images_show);
		getWindow().setBackgroundDrawable(null);
		mapintent = getIntent().getStringExtra("msg1");
		try {
			picArray = new JSONArray(mapintent);
		} catch (Exception e) {
		}
		InitView();

	}

	public void InitView() {
		mDots = new ArrayList<ImageView>();
		// Each entry gets a 6dp dot with 5dp margins, and every dot starts unselected; the first
		// one is then highlighted to match page 0.
		for (int i = 0; i < picArray.length(); i++) {

			ImageView imageView = new ImageView(ShopImagesShowActivity.this);
			int width = Dp2Px(ShopImagesShowActivity.this, 6);
			int heigth = Dp2Px(ShopImagesShowActivity.this, 6);
			int margin = Dp2Px(ShopImagesShowActivity.this, 5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, heigth);
			params.setMargins(margin, margin, margin, margin);
			imageView.setLayoutParams(params);
			imageView.setImageResource(R.mipmap.select_gallery_no);
			mLinearLayout.addView(imageView);
			mDots.add(imageView);
		}
		if (mDots.size() > 0) {
			mDots.get(0).setImageResource(R.mipmap.select_gallery_yes);
		}
		// 图片滑动
		jvp_pics.setAdapter(new PicsAdapter());
		// The gap between pages is 30 raw pixels, not dp.
		jvp_pics.setPageMargin(30);
		jvp_pics.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		jvp_pics.setCurrentItem(0);
	}

	/**
	 * dp 转换为 px
	 */
	public int Dp2Px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel; at density 2.0, 6dp gives
		// 6*2+0.5 = 12.5, which becomes 12.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private class PicsAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picArray.length();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Holds only the most recently built page view and is overwritten on each instantiateItem
		 * call.
		 */
		ImageView pic;

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			pic = new AsyImgView(ShopImagesShowActivity.this);
			WindowManager wm = (WindowManager) ShopImagesShowActivity.this.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Pages fill the display width and one third of its height; a 1920-pixel-high display
			// gives 640. These sizes are passed to addView, which uses them instead of the
			// wrap_content params.
			int height = wm.getDefaultDisplay().getHeight() * 1 / 3;
			LinearLayout.LayoutParams image_parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pic.setLayoutParams(image_parames);
			try {
				// If reading the URL or loading throws, addView is skipped, but the click listener
				// is still attached and the view is still returned.
				String b = picArray.getString(position);
				((AsyImgView) pic).setImgUrl(b);
			
			
				container.addView(pic, width, height);
			
			} catch (Exception e) {
			}
			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShopImagesShowActivity.this.finish();
				}
			});
			return pic;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(jvp_pics.findViewFromObject(position));
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no adapter state when the activity is recreated.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is reset before the new one is highlighted, so only one is ever lit.
			// position stays below mDots.size() because the dots and the page count both come from
			// picArray.length().
			for (ImageView dot : mDots) {
				dot.setImageResource(R.mipmap.select_gallery_no);
			}
			mDots.get(position).setImageResource(R.mipmap.select_gallery_yes);
		}

	}

	/**
	 * This is the target of the ViewInject click attributes above and simply closes the screen.
	 */
	public void finish(View v) {
		finish();

	}
}
