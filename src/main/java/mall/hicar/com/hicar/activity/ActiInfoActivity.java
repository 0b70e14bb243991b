/*
 * Shows a web page in a WebView and links it to native screens and to social sharing. onCreate
 * takes the title from the intent. initView reads the other extras, builds the page URL with the
 * stored user id, and sets up the WebView: JavaScript, DOM storage, no cache and a custom user
 * agent. It also installs clients that catch an order-creation URL and keep the progress bar and
 * title current. Pages call comm through the "androidos" bridge with a JSON object whose "path"
 * picks the native screen to open. The share button opens a bottom dialog whose buttons post
 * shares through the shared mController, and onActivityResult passes login results back to the
 * SDK.
 */
package mall.hicar.com.hicar.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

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
import mall.hicar.com.hicar.fragment.UserCenterAddCarMainActivity;
import mall.hicar.com.hicar.hicar.ActActivity;
import mall.hicar.com.hicar.hicar.MainActivity1;
import mall.hicar.com.hicar.hicar.MyApplication;
import mall.hicar.com.hicar.utils.Constants;

import net.tsz.afinal.view.ViewInject;

/**
 * sp, tv_back, tv_close, btn_fun1, rl_fun1 and initActivityTitle are not declared here, so they
 * are inherited from ActActivity.
 */
public class ActiInfoActivity extends ActActivity {
    @ViewInject(id = R.id.webView1)
    private WebView webView;
    @ViewInject(id = R.id.progressBar1)
    private ProgressBar progressbar;
    private String url;
    /**
     * The extras map as msg1 to item_id, msg2 to share_url, msg3 to name, msg4 to img and msg5 to
     * des; share_url, des and name feed every platform's share content in init.
     */
    private String item_id;
    /**
     * One Umeng social service shared by init (which registers platforms and content), Share
     * (which posts) and onActivityResult (which completes SSO login), so all three must use this
     * same instance.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private String share_url;
    private String img;
    private String des;
    private String name;
    private Dialog sharedialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acti_info);
        // name is the first title and also the share title; onReceivedTitle later replaces the
        // visible title with the page's own title, but name stays unchanged for sharing.
        name = getIntent().getStringExtra("msg3");
        // backOnClick is a field set when the object is built, so it is already non-null when
        // onCreate passes it here.
        initActivityTitle(name, true, 0,null,2,backOnClick);
        tv_back.setVisibility(View.VISIBLE);
        initView();

    }

    private void initView() {
        item_id = getIntent().getStringExtra("msg1");
        share_url = getIntent().getStringExtra("msg2");
        des = getIntent().getStringExtra("msg5");
        img = getIntent().getStringExtra("msg4");
        btn_fun1.setBackgroundResource(R.mipmap.icon_acti_share);
        btn_fun1.setVisibility(View.VISIBLE);
        rl_fun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        // The uid is appended with "&", so msg6 is expected to carry a query string already; for
        // example "...?id=3" with a stored userid "42" gives "...?id=3&uid=42".
        url = getIntent().getStringExtra("msg6") + "&uid=" + sp.getString("userid", "");
        if (!url.equals("") || url != null) {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The car ids are re-read from preferences on every navigation, so a car added on
                // another screen is seen the next time the page links to order creation.
                String brand_id = sp.getString("brand_id", "");
                String series_id = sp.getString("series_id", "");
                String style_id = sp.getString("style_id", "");
                // Any URL containing this segment, anywhere in it, is treated as an order request
                // and is never loaded in the WebView.
                if (url != null && url.contains("/HAIXIU_TO_CREATEORDER")) {
                    Intent order = new Intent();
                    // If any of brand, series or style is empty, the user is sent to add a car
                    // first; item_id goes along in both branches so the order can continue for the
                    // same item.
                    if (brand_id.equals("") || series_id.equals("") || style_id.equals("")) {
                        order.setClass(ActiInfoActivity.this, UserCenterAddCarMainActivity.class);
                        order.putExtra("msg1", item_id);
                        order.putExtra("TAG", "createOrder");
                    } else {
                        order.setClass(ActiInfoActivity.this, HomePageCreateOrder1Activity.class);
                        order.putExtra("msg1", item_id);
                        order.putExtra("TAG", "createOrder1");
                    }
                    startActivity(order);
                } else {
                    view.loadUrl(url);
                }
                // The method loads every other URL itself and returns true, so links keep opening
                // inside this WebView rather than in an external browser.
                return true;
            }
        });
        WebSettings seting = webView.getSettings();
        seting.setJavaScriptEnabled(true);
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The current agent string gets ";haixiuandroid" plus the double, which prints as "1.0",
        // so pages can detect that they run inside this app.
        String ua = webView.getSettings().getUserAgentString();
        double version = 1.0;
        webView.getSettings().setUserAgentString(ua + ";haixiuandroid" + version);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Page JavaScript reaches comm as androidos.comm(json); comm is the @JavascriptInterface
        // method exposed from this activity.
        webView.addJavascriptInterface(this,"androidos");
        // This client is never installed on the WebView; wvcc only uses its onProgressChanged to
        // show the bar below 100 and hide it at 100.
        final WebChromeClient progress = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
            }
        };
        // The client actually installed: it passes progress on to the one above and puts each
        // page's title into the activity header.
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                initActivityTitle(title, true, 0);
            }
        };
        webView.setWebChromeClient(wvcc);
    }

    /**
     * While the WebView has history, back steps to the previous page and shows a close button that
     * leaves at once; once history is empty, back finishes the activity.
     */
    View.OnClickListener backOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView.canGoBack()) {
                tv_close.setVisibility(View.VISIBLE);
                tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                webView.goBack();
            } else {
                finish();
            }
        }
    };
    /**
     * 展示分享对话框
     */
    private void showShareDialog() {
        // Each call builds a new dialog and stores it in sharedialog, which the cancel button
        // later dismisses.
        View view = getLayoutInflater().inflate(R.layout.activity_share, null);
        sharedialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        sharedialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = sharedialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the dialog to the bottom edge, where the
        // slide animation and full width make it act as a bottom sheet.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        sharedialog.onWindowAttributesChanged(wl);
        sharedialog.setCanceledOnTouchOutside(true);
        sharedialog.show();
        // init runs after every show, so the SDK handlers and share content are registered again
        // each time the dialog opens.
        init();
    }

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
                // The text is read back after setting it, and the success toast appears only if it
                // equals share_url.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(share_url);
                String result = cmb.getText().toString();
                if (result.equals(share_url)) {
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_bt_cancle:
                // sharedialog is only set by showShareDialog, so this branch relies on the dialog
                // having been opened first.
                sharedialog.dismiss();
                break;
            default:
                break;
        }


    }

    /**
     * Registers SSO handlers for QQ, QZone, WeChat and WeChat Moments, then attaches content for
     * each platform to mController. Each content object gets the same text (des), title (name),
     * link (share_url) and logo image.
     */
    public void init() {

        //添加qq的appid和key
        String appId = Constants.appId;
        String appKey = Constants.appKey;
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        qqSsoHandler.setTargetUrl(share_url);
        qqSsoHandler.addToSocialSDK();
        // 添加QQ空间的appid和key
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();

        //添加微信
        String appId1 = Constants.appId1;
        String appSecret = Constants.appSecret;
        UMWXHandler wxHandler = new UMWXHandler(this, appId1, appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appId1, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // This bundled logo is the image set on all four share content objects below.
        UMImage localImage = new UMImage(this, R.mipmap.icon_found_share_logo);

        /**
         * 添加微信平台分享内容
         */
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setShareContent(des);
        //设置title
        weixinContent.setTitle(name);
        //设置分享内容跳转URL
        weixinContent.setTargetUrl(share_url);
        //设置分享图片
        weixinContent.setShareMedia(localImage);
        // Each setShareMedia call passes a different platform-specific content type, so the four
        // calls add to the shared content rather than replacing it.
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(des);
        //设置朋友圈title
        circleMedia.setTitle(name);
        circleMedia.setShareMedia(localImage);
        //设置朋友圈点击跳转链接
        circleMedia.setTargetUrl(share_url);
        mController.setShareMedia(circleMedia);

        // 分享到QQ空间
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_found_share_logo));
        image.setTitle(name);
        image.setThumb("http://www.umeng.com/images/pic/social/integrated_3.png");
        UMImage img1 = new UMImage(this, "http://www.umeng.com/images/pic/social/integrated_3.png");
        img1.setTargetUrl(share_url);
        QZoneShareContent qzone = new QZoneShareContent();
        //设置分享文字
        qzone.setShareContent(des);
        //设置点击消息的跳转URL
        qzone.setTargetUrl(share_url);
        //设置分享内容的标题
        qzone.setTitle(name);
        //设置分享图片
        qzone.setShareMedia(localImage);
        mController.setShareMedia(qzone);

        //QQ的分享内容
        QQShareContent qqShareContent = new QQShareContent();
        //设置分享文字
        qqShareContent.setShareContent(des);
        //设置分享请内容的title
        qqShareContent.setTitle(name);
        //设置分享图
        qqShareContent.setShareMedia(localImage);
        // 设置点击分享图片跳转URL
        qqShareContent.setTargetUrl(share_url);
        mController.setShareMedia(qqShareContent);
        // Renren and Douban are dropped from the SDK's platform list and the SDK's own toasts are
        // turned off; Share shows its own result toasts instead.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        mController.getConfig().closeToast();
    }

    //分享
    public void Share(SHARE_MEDIA type) {
        mController.postShare(this, type, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @SuppressLint("ShowToast")
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

                // Code 200 shows success; any other code shows a failure toast with the code, and
                // -101 adds a reason text, giving "分享失败[-101] 没有授权".
                if (eCode == 200) {
                    Toast.makeText(ActiInfoActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    String eMsg = "";
                    if (eCode == -101) {
                        eMsg = "没有授权";
                    }
                    Toast.makeText(ActiInfoActivity.this, "分享失败[" + eCode + "] " +
                            eMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @JavascriptInterface
    public void comm(final String name){
        // 网页在后台线程调用，转到主线程执行；只响应本页打开时所在站点的网页
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    comm(name);
                }
            });
            return;
        }
        // Compares the host of the URL the page opened with against the WebView's current host;
        // TextUtils.equals counts two null hosts as equal.
        if (!TextUtils.equals(Uri.parse(String.valueOf(url)).getHost(),
                Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
            return;
        }
        JsonMap<String,Object> data = JsonParseHelper.getJsonMap(name);
        String orderid = data.getString("orderId");
        String path = data.getString("path");
        String shopid  = data.getString("servicepointid");
        // This local item_id hides the field, so the order started here uses the JSON "itemid",
        // while shouldOverrideUrlLoading uses the intent's msg1.
        String item_id  = data.getString("itemid");
        String km  = data.getString("km_title");
        // The string in path chooses the native screen; orderId, servicepointid, itemid and
        // km_title are each read only by the branches that use them.
        if(path.equals("TO_MEMBER_COUPON")){//优惠券跳转
            Intent my_discount = new Intent();
            my_discount.setClass(this,UserCenterMyDiscountActivity.class);
            startActivity(my_discount);
        }else if(path.equals("TO_ORDER_LIST")){//订单列表自动跳转到作业列表页面
            Intent back = new Intent();
            back.putExtra("TAG","OrerYuYue");
            back.setClass(this,MainActivity1.class);
            startActivity(back);
        } else if(path.equals("TO_MEMBER")){//如果是个人中心页面的跳转
            Intent mine = new Intent();
            mine.setClass(this,HomeMine3Activity.class);
            startActivity(mine);
        } else if(path.equals("TO_MEMBER_CARD")){//卡包
            Intent my_card = new Intent();
            my_card.setClass(this,UserCenterMyCardActivity.class);
            startActivity(my_card);
        } else if(path.equals("TO_MEMBER_BALANCE")){//我的账户
            Intent myAccount = new Intent();
            myAccount.setClass(this,UserCenterMyAccountActivity.class);
            startActivity(myAccount);
        } else if(path.equals("TO_SHOP_DETAIL")){//门店详情跳转
            Intent shop_info = new Intent();
            shop_info.setClass(this,HicarShopInfoActivity1.class);
            shop_info.putExtra("msg1",shopid);
            shop_info.putExtra("msg2",km);
            shop_info.putExtra("TAG","");
            startActivity(shop_info);
        } else if(path.equals("HAIXIU_TO_CREATEORDER")){  //在海秀网页中直接进行下单
            String brand_id = sp.getString("brand_id", "");
            String series_id = sp.getString("series_id", "");
            String style_id = sp.getString("style_id", "");
            Intent order = new Intent();
            if(brand_id.equals("")||series_id.equals("")||style_id.equals("")){//如果当前没有车辆信息
                order.setClass(this,UserCenterAddCarMainActivity.class);
                order.putExtra("msg1",item_id);
                order.putExtra("TAG","createOrder");
            }else{
                order.setClass(this,HomePageCreateOrder1Activity.class);
                order.putExtra("msg1",item_id);
                // This leads to the same screen as the URL intercept but with TAG "HicarWashCarH5"
                // instead of "createOrder1", so the target screen can tell the two entry points
                // apart.
                order.putExtra("TAG","HicarWashCarH5");
            }
            startActivity(order);
        } else if(path.equals("TO_INDEX")){//跳转到首页
            // Closes this page and switches the main activity, reached through the application
            // object, to its first tab.
            finish();
            MyApplication.getInstance().getMain().getTabHost().setCurrentTab(0);
        } else if(path.equals("TO_LOGIN")){//登录
            Intent login = new Intent();
            login.setClass(this,LoginActivity.class);
            startActivity(login);
        } else {//跳转到支付页面
            Intent intent = new Intent();
            intent.setClass(this,OrderPaymentActivity.class);
            intent.putExtra("msg1",orderid);
            intent.putExtra("TAG","HiWashCarH5");
            startActivity(intent);
        }

    }
}
