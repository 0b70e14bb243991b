/*
 * Lets the user share a link to WeChat, WeChat Moments, QQ or QQ Zone through the Umeng social
 * SDK, or copy the link to the clipboard. init reads the link, title and description from intent
 * extras and registers an SSO handler for each of the four platforms. It also gives a content
 * object for each platform to the single mController. click maps each tapped view id to a platform
 * and calls Share, which posts through mController and reports the result as a centered toast.
 * onActivityResult passes results from a platform's authorization screen back to the matching SSO
 * handler.
 */
package mall.hicar.com.hicar.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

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
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.Constants;

public class FoundShareActivity extends MyActivity {
    private String sharename;
    private String shareurl;
    private String sharedes;
    private String shareimg;
    /**
     * The one social controller: init fills it with share content, and Share and onActivityResult
     * use it. init must run before any share is posted.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService(
            "com.umeng.share");

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_share);
        init();
    }

    //调接口实现分享
    @SuppressLint("SdCardPath")
    public void click(View v) {
        // Each share button's view id maps to one SHARE_MEDIA value; ids not listed here fall to
        // default and do nothing.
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
                //获取剪贴板管理器：
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareurl);

                // Reads the clipboard back and shows the success toast only when the text equals
                // the link, so a failed write shows nothing.
                String result = cmb.getText().toString();

                if (result.equals(shareurl)) {
                    MyApplication.getInstance().showCenterToast("复制成功");
                }
                break;
            case R.id.share_bt_cancle:
                finish();
                break;
            default:
                break;

        }
    }

    //参数设置和初始化
    public void init() {
        // The link, title and description read here are copied into every platform's content
        // below.
        shareurl = getIntent().getStringExtra("msg1");
        sharename = getIntent().getStringExtra("msg2");
        sharedes = getIntent().getStringExtra("msg3");
        shareimg = getIntent().getStringExtra("msg4");
        //设置QQ分享内容

        final UMQQSsoHandler qqSsoHandler1 = new UMQQSsoHandler(FoundShareActivity.this, Constants.appId, Constants.appKey);
        // The QQ handler gets the link as its target URL. Like each handler here, it must be added
        // to the SDK before that platform can be posted to.
        qqSsoHandler1.setTargetUrl(shareurl);
        qqSsoHandler1.addToSocialSDK();

        //QQ空间分享内容
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,Constants.appId,Constants.appKey);
        qZoneSsoHandler.addToSocialSDK();

        //微信分享内容

        UMWXHandler wxHandler = new UMWXHandler(this, Constants.appId1, Constants.appSecret);
        wxHandler.addToSocialSDK();

        //微信朋友圈分享内容
        UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.appId1, Constants.appSecret);
        // Both WeChat handlers use the same credentials; this flag makes the second one post to
        // Moments instead of a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // This bundled logo is the picture attached to all four content objects below.
        UMImage urlImage = new UMImage(FoundShareActivity.this, R.mipmap.icon_found_share_logo);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(sharedes);
        weixinContent.setTitle(sharename);
        weixinContent.setTargetUrl(shareurl);
        weixinContent.setShareMedia(urlImage);
        // Each setShareMedia call registers content for the platform its content type targets, so
        // the four calls coexist instead of replacing each other.
        mController.setShareMedia(weixinContent);


        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(sharedes);
        circleMedia.setTitle(sharename);

        circleMedia.setShareMedia(urlImage);
        circleMedia.setTargetUrl(shareurl);
        mController.setShareMedia(circleMedia);


        Bitmap bitmap = BitmapFactory.decodeResource(FoundShareActivity.this.getResources(), R.mipmap.icon_found_share_logo);

        UMImage image = new UMImage(FoundShareActivity.this, bitmap);
        image.setTitle(sharename);

        image.setThumb("http://www.umeng.com/images/pic/social/integrated_3.png");
        final UMImage qzone_image = new UMImage(FoundShareActivity.this, "http://www.umeng.com/images/pic/social/integrated_3.png");
        qzone_image.setTargetUrl(shareurl);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(sharedes);
        qzone.setTargetUrl(shareurl);
        qzone.setTitle(sharename);
        qzone.setShareMedia(urlImage);
        mController.setShareMedia(qzone);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(sharedes);
        qqShareContent.setTitle(sharename);
        qqShareContent.setShareMedia(urlImage);
        qqShareContent.setTargetUrl(shareurl);
        mController.setShareMedia(qqShareContent);

        // Removes RenRen and Douban from the SDK's platform list.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        //关闭分享自带的提示
        mController.getConfig().closeToast();
    }


    public void Share(SHARE_MEDIA list_media) {
        //开始分享
        mController.postShare(FoundShareActivity.this, list_media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @SuppressLint("ShowToast")
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = "";
                // A code of 200 means success, and any other code is shown in the toast. For
                // example, -101 gives "分享失败[-101] 没有授权", which adds a missing-authorization note.
                if (eCode == 200) {
                    showText = "分享成功";
                    MyApplication.getInstance().showCenterToast(showText);

                } else {
                    showText = "分享失败[" + eCode + "] ";
                    if (eCode == -101) {
                        showText += "没有授权";
                    }
                    MyApplication.getInstance().showCenterToast(showText);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Platform login runs in another app and returns its result here. Passing the result to
        // the handler registered for this request code completes authorization; codes with no
        // handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


}
