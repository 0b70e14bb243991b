/*
 * Shows a share screen that sends a link, a title, a description and a bundled image to four
 * social targets, or copies the link to the clipboard. onCreate calls init, which reads the intent
 * extras, registers the QQ, QZone and two UMWXHandler login handlers with the shared social
 * service, and stores one share content object per platform on mController. A tap then goes
 * through click to Share with a platform constant. Share posts the stored content and shows the
 * result code in a toast. onActivityResult passes results from login screens back to the matching
 * handler, so an authorization that a share starts can finish.
 */
package mall.hicar.com.hicar.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.MyActivity;
import mall.hicar.com.hicar.utils.Constants;

public class ShareActivityActivity extends MyActivity {

	private String shareurl;
	private String sharename;
	private String sharedes;
	private String shareimg;
	/**
	 * One service instance holds every handler and content object that init registers, so init
	 * must run before any Share call.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		init();
	}

	/**
	 * Dispatches on the id of the tapped view, and ids that match no case do nothing; the four
	 * share cases differ only in the SHARE_MEDIA constant they pass.
	 */
	@SuppressLint("SdCardPath")
	public void click(View v) {
		switch (v.getId()) {
		case R.id.share_ll_weixin:
			Share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_ll_weixin_firend:
			Share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_ll_qq:
			Share(SHARE_MEDIA.QQ);
			break;
		case R.id.share_ll_qqzone:
			Share(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_ll_copy:
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// The clipboard is read back and compared, so the confirmation toast appears only when
			// the clipboard really holds the URL.
			cmb.setText(shareurl);
			String result = cmb.getText().toString();
			if (result.equals(shareurl)) {
				Toast.makeText(ShareActivityActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.share_bt_cancle:
			finish();
			break;

		}

	}

	public void init() {
		// The extras are positional: msg1 is the link, msg2 the title, msg3 the description and
		// msg4 an image string.
		shareurl = getIntent().getStringExtra("msg1");
		sharename = getIntent().getStringExtra("msg2");
		sharedes = getIntent().getStringExtra("msg3");
		shareimg = getIntent().getStringExtra("msg4");
		// This bundled image is the media for all four content objects below.
		UMImage localImage = new UMImage(ShareActivityActivity.this, R.mipmap.icon_share_acti);

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ShareActivityActivity.this, Constants.appId, Constants.appKey);
		// Only the QQ handler gets the target URL; the QZone handler is registered without one.
		qqSsoHandler.setTargetUrl(shareurl);
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(ShareActivityActivity.this, Constants.appId, Constants.appKey);
		qZoneSsoHandler.addToSocialSDK();

		// 微信
		String appId1 = Constants.appId1;
		String appkey1 = Constants.appSecret;
		UMWXHandler wxHandler = new UMWXHandler(this, appId1, appkey1);
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId1, appkey1);
		// Circle mode makes this second handler serve WEIXIN_CIRCLE, while the first serves
		// WEIXIN.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 设置点击分享内容的跳转页
		// 微信设置
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(sharedes);
		weixinContent.setTitle(sharename);
		weixinContent.setTargetUrl(shareurl);
		weixinContent.setShareMedia(localImage);
		// Each platform gets its own content subclass with the same text, title, link and image,
		// and each one is set on mController in turn.
		mController.setShareMedia(weixinContent);
		// 朋友圈设置
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(sharedes);
		circleMedia.setTitle(sharename);
		circleMedia.setShareMedia(localImage);
		circleMedia.setTargetUrl(shareurl);
		mController.setShareMedia(circleMedia);
		// QQ空间设置
		UMImage mUMImgBitmap = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share_acti));
		mUMImgBitmap.setTitle(sharename);
		mUMImgBitmap.setThumb("http://www.umeng.com/images/pic/social/integrated_3.png");
		UMImage imgQ = new UMImage(this , "http://www.umeng.com/images/pic/social/integrated_3.png");
		imgQ.setTargetUrl(shareurl);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(sharedes);
		qzone.setTargetUrl(shareurl);
		qzone.setTitle(sharename);
		qzone.setShareMedia(localImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(sharedes);
		qqShareContent.setTitle(sharename);
		qqShareContent.setShareMedia(localImage);
		qqShareContent.setTargetUrl(shareurl);
		mController.setShareMedia(qqShareContent);

		// Removes RENREN and DOUBAN from the service's platform list and turns off the SDK's own
		// toasts, so only the toasts in Share are shown.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		mController.getConfig().closeToast();
	}

	public void Share(SHARE_MEDIA source) {
		// Posts asynchronously, and the listener reports back with a result code.
		mController.postShare(ShareActivityActivity.this, source, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			@SuppressLint("ShowToast")
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// 200 counts as success. Any other code shows a failure toast with the code in
				// brackets, and only -101 also gets a no-authorization message; for example, -101
				// gives the code followed by that message, and 40000 gives the code and nothing
				// after it.
				if (eCode == 200) {
					Toast.makeText(ShareActivityActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(ShareActivityActivity.this, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 根据requestCode获取对应的SsoHandler
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
