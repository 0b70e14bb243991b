/*
 * Hosts a WebView page picked by the launching Intent's "TAG" extra and lets that page drive
 * native screens and sharing. onCreate reads the extras, fills the share fields for two TAG values
 * and shows a share button, then init1 picks and loads the URL. init1 also installs a
 * WebViewClient that turns marker URLs and tel: links into Intents, and registers this activity as
 * the JavaScript object "androidos". Page script calls comm with JSON that overwrites title, desc
 * and share_url and selects a screen by "path". showShareDialog opens the share sheet and then
 * runs init, so the SDK receives the share fields as they stand at that moment.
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
import android.view.KeyEvent;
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

public class H5WebViewActivity extends ActActivity {
	@ViewInject(id = R.id.webView1)
	private WebView webView;

	@ViewInject(id = R.id.progressBar1)
	private ProgressBar progressbar;
	/**
	 * Address chosen in init1 and loaded once; comm compares its host with the host of whatever
	 * page is showing now.
	 */
	private String url;

	/**
	 * One social service under the "com.umeng.share" descriptor, shared by init (content and
	 * handlers), Share (posting) and onActivityResult (SSO callbacks).
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Null until showShareDialog first runs and replaced by a new Dialog on each call, so the
	 * cancel branch in click acts on the most recently shown sheet.
	 */
	private Dialog sharedialog;
	/**
	 * share_url, title and desc are written by onCreate from extras or by every comm call from
	 * page JSON, and read by init and the copy button.
	 */
	private String share_url;
	public String desc, title;

	/**
	 * Dispatches on the clicked view's id: four ids post a share to WEIXIN, WEIXIN_CIRCLE, QQ or
	 * QZONE, one copies share_url, and one closes the sheet.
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
			// The text is written and then read back, and the toast shows only when the clipboard
			// returns exactly share_url.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(share_url);
			String result = cmb.getText().toString();
			if (result.equals(share_url)) {
				MyApplication.getInstance().showCenterToast("复制成功");
			}
			break;
		case R.id.share_bt_cancle:
			sharedialog.dismiss();
			break;
		}
	}

	/**
	 * Registers QQ, QZone and two WeChat SSO handlers, the second switched to circle mode, and
	 * then sets one share content per target. Each content carries desc, title, share_url and the
	 * local logo. The fields are read at call time, so this must run after they are final;
	 * showShareDialog calls it last for that reason.
	 */
	public void init() {
		// 设置分享内容
		UMQQSsoHandler qqSsoHandler=new UMQQSsoHandler(this, Constants.appId,
				Constants.appKey);
		qqSsoHandler.setTargetUrl(share_url);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				Constants.appId, Constants.appKey);
		qZoneSsoHandler.addToSocialSDK();

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, Constants.appId1,
				Constants.appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.appId1,
				Constants.appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		UMImage localImage = new UMImage(this, R.mipmap.logo);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(desc);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(share_url);
		weixinContent.setShareMedia(localImage);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(desc);
		circleMedia.setTitle(title);
		circleMedia.setShareMedia(localImage);
		circleMedia.setTargetUrl(share_url);
		mController.setShareMedia(circleMedia);

		UMImage image = new UMImage(this,
				BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
		image.setTitle(title);
		UMImage qzoneImage = new UMImage(this,
				"http://www.umeng.com/images/pic/social/integrated_3.png");
	    qzoneImage.setTargetUrl(share_url);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(desc);
		qzone.setTargetUrl(share_url);
		qzone.setTitle(title);
		qzone.setShareMedia(localImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(desc);
		qqShareContent.setTitle(title);
		qqShareContent.setShareMedia(localImage);
		qqShareContent.setTargetUrl(share_url);
		mController.setShareMedia(qqShareContent);
		// Drops the RENREN and DOUBAN platforms from the SDK config and turns off the SDK's own
		// toasts, leaving the result messages in Share as the only feedback.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		mController.getConfig().closeToast();
	}

	/**
	 * Posts the content that init set for the given target; the listener reports the result with a
	 * centered toast.
	 */
	public void Share(SHARE_MEDIA type) {
		mController.postShare(this, type, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			@SuppressLint("ShowToast")
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				String showText = " ";
				// A code of 200 counts as success. Any other code shows the failure text with the
				// code in brackets, and only -101 adds a reason. For example, code 500 gives the
				// failure text with "[500]" and an empty reason.
				if (eCode == 200) {
					showText = "分享成功";
					MyApplication.getInstance().showCenterToast(showText);
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					showText = "分享失败[" + eCode + "] " + eMsg;
					MyApplication.getInstance().showCenterToast(showText);
				}
			}
		});
	}

	/**
	 * Builds the share sheet from activity_share in a transparent-frame dialog, sizes it to full
	 * width with content height, and plays the menu animation style.
	 */
	private void showShareDialog() {
		View view = getLayoutInflater().inflate(R.layout.activity_share, null);
		sharedialog = new Dialog(H5WebViewActivity.this,R.style.transparentFrameWindowStyle);
		sharedialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = sharedialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window's y offset is set to the full display height taken from the default display.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		sharedialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		sharedialog.setCanceledOnTouchOutside(true);
		sharedialog.show();
		// Runs after show() so the SDK is configured with the share fields current at this moment,
		// including any that comm has just overwritten.
		init();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center_abount_us);
		// For banner pages, the share button appears only when msg2 is "1"; title, share URL and
		// description then come from msg3, msg4 and msg5.
		if (getIntent().getStringExtra("TAG")
				.equals("IndexBannerHomePage")) {
			if (getIntent().getStringExtra("msg2").equals("1")) {
				title = getIntent().getStringExtra("msg3");
				share_url = getIntent().getStringExtra("msg4");
				desc = getIntent().getStringExtra("msg5");
				initActivityTitle(title, true, 0, null, 2, backOnClick);
				btn_fun1.setBackgroundResource(R.mipmap.icon_share_new);
				btn_fun1.setVisibility(View.VISIBLE);
				rl_fun1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showShareDialog();
					}
				});
			}
		}
		// For found-info pages the extras are laid out differently: msg1 is the share URL, msg2
		// the title and msg3 the description.
		if (getIntent().getStringExtra("TAG")
				.equals("foundInfoActivity")) {
			title = getIntent().getStringExtra("msg2");
			share_url = getIntent().getStringExtra("msg1");
			desc= getIntent().getStringExtra("msg3");
			initActivityTitle(title, true, 0, null, 2, backOnClick);
			btn_fun1.setBackgroundResource(R.mipmap.icon_share_new);
			btn_fun1.setVisibility(View.VISIBLE);
			rl_fun1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showShareDialog();
				}
			});
		}
		// Runs for every TAG, including the two above, so the share fields are set before any page
		// loads.
		init1();
	}

	/**
	 * First picks the address, then the link-handling client, then settings and chrome clients.
	 * Four TAG values map to fixed site pages, and HomePagenoUid and inviteFriend use msg1
	 * unchanged.
	 */
	private void init1() {
		tv_back.setVisibility(View.VISIBLE);
		if (getIntent().getStringExtra("TAG").equals(
				"homePageAboutUs")) {
			url = "http://m.carcare.example/app.php/site/about?v=3.3.2";
		} else if (getIntent().getStringExtra("TAG").equals(
				"homapageServicePromise")) {
			url = "http://m.carcare.example/app.php/site/promise";
		} else if (getIntent().getStringExtra("TAG").equals(
				"userCenterCommonQuestion")) {
			url = "http://m.carcare.example/app.php/site/qa";
		} else if (getIntent().getStringExtra("TAG").equals(
				"UserCenterAboutUs")) {
			url = "http://m.carcare.example/app.php/site/about?v=3.3.2";
		} else if (getIntent().getStringExtra("TAG").equals(
				"HomePagenoUid")) {
			url = getIntent().getStringExtra("msg1");
		} else if (getIntent().getStringExtra("TAG").equals(
				"inviteFriend")) {
			url = getIntent().getStringExtra("msg1");
		} else {
			// Any other TAG takes msg1 and appends union_id from sp's "userid", which defaults to
			// empty. It joins with "&" when a query already exists and with "?" otherwise. For
			// example, "p?a=1" with userid 42 becomes "p?a=1&union_id=42", and "p" becomes
			// "p?union_id=42".
			url = getIntent().getStringExtra("msg1");
			if (url.contains("?")) {
				url = url + "&union_id=" + sp.getString("userid", "");
			} else {
				url = url + "?union_id=" + sp.getString("userid", "");
			}
		}
		webView.loadUrl(url);
		if (getIntent().getStringExtra("TAG").equals(
				"HomePageCoupon")) {
			// Each client below returns true for every link, so the WebView never navigates by
			// itself. Matched markers start native screens, and any other link is reloaded in this
			// same view. Checks run top to bottom and the first match wins.
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					if (url != null && url.contains("/HAIXIU_TO_ALL_ITEM")) {
						Intent intent = new Intent();
						intent.setClass(H5WebViewActivity.this, HomePageAllServiceActivity.class);
						startActivity(intent);
					} else {
						view.loadUrl(url);
					}
					return true;
				}
			});
		} else if (getIntent().getStringExtra("TAG").equals(
				"HomePgaeh5")) {
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					if (url != null && url.contains("/HAIXIU_TO_INDEX")) {
						Intent back = new Intent();
						back.setClass(H5WebViewActivity.this, MainActivity1.class);
						back.putExtra("TAG", "");
						// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity1 in the task is
						// brought forward and activities above it are removed. finish() then
						// closes this page as well.
						back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(back);
						finish();
					}
					else if (url != null && url.contains("/HAIXIU_TO_ALL_ITEM")) {
						Intent intent = new Intent();
						intent.setClass(H5WebViewActivity.this, HomePageAllServiceActivity.class);
						startActivity(intent);
					} else if (url != null && url
							.contains("/HAIXIU_TO_LIST_SERVICEPOINT")) {
						Intent hicar_shop = new Intent();
						hicar_shop.setClass(H5WebViewActivity.this,
								HomePageShopActivity.class);
						hicar_shop.putExtra("TAG", "HomePgae");
						startActivity(hicar_shop);
					} else if (url != null && url
							.contains("/HAIXIU_TO_ORDER_LIST")) {
						Intent back = new Intent();
						back.putExtra("TAG", "OrerYuYue");
						back.setClass(H5WebViewActivity.this,MainActivity1.class);
						startActivity(back);
					} else if (url != null && url
                            .startsWith("tel:")) {
						// tel: links are handed to the system as an ACTION_VIEW Intent rather than
						// loaded in the WebView.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
					else {
						view.loadUrl(url);
					}
					return true;
				}
			});
		} else if (getIntent().getStringExtra("TAG").equals(
				"HomePageAllService")) {
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					if (url != null && url.contains("/HAIXIU_TO_ORDER_LIST")) {
						Intent back = new Intent();
						back.putExtra("TAG", "OrerYuYue");
						back.setClass(H5WebViewActivity.this,MainActivity1.class);
						startActivity(back);
					} else if (url != null && url
                            .startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
					else {
						view.loadUrl(url);
					}
					return true;
				}
			});
		} else if (getIntent().getStringExtra("TAG").equals("IndexBannerHomePage")) {
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,
														String url) {
					if (url != null && url.contains("/HAIXIU_TO_INDEX")) {
						Intent back = new Intent();
						back.setClass(H5WebViewActivity.this, MainActivity1.class);
						back.putExtra("TAG", "");
						back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(back);
						finish();
					}
					else if (url != null && url.contains("/HAIXIU_TO_ALL_ITEM")) {
						Intent intent = new Intent();
						intent.setClass(H5WebViewActivity.this, HomePageAllServiceActivity.class);
						startActivity(intent);
					} else if (url != null && url
							.contains("/HAIXIU_TO_LIST_SERVICEPOINT")) {
						Intent hicar_shop = new Intent();
						hicar_shop.setClass(H5WebViewActivity.this,
								HomePageShopActivity.class);
						hicar_shop.putExtra("TAG", "HomePgae");
						startActivity(hicar_shop);
					} else if (url != null && url
							.contains("/HAIXIU_TO_ORDER_LIST")) {
						Intent back = new Intent();
						back.putExtra("TAG", "OrerYuYue");
						back.setClass(H5WebViewActivity.this, MainActivity1.class);
						startActivity(back);
					} else if (url != null && url
							.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
					else {
						view.loadUrl(url);
					}
					return true;
				}
			});
		}else {
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					if (url != null && url.contains("/HAIXIU_TO_INDEX")) {
						Intent back = new Intent();
						back.setClass(H5WebViewActivity.this, MainActivity1.class);
						back.putExtra("TAG", "");
						back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(back);
						finish();
					}
					else if (url != null && url.contains("/HAIXIU_TO_ALL_ITEM")) {
						Intent intent = new Intent();
						intent.setClass(H5WebViewActivity.this, HomePageAllServiceActivity.class);
						startActivity(intent);
					} else if (url != null && url
							.contains("/HAIXIU_TO_LIST_SERVICEPOINT")) {
						Intent hicar_shop = new Intent();
						hicar_shop.setClass(H5WebViewActivity.this,
								HomePageShopActivity.class);
						hicar_shop.putExtra("TAG", "HomePgae");
						startActivity(hicar_shop);
					} else if (url != null && url
							.contains("/HAIXIU_TO_ORDER_LIST")) {
						Intent back = new Intent();
						back.putExtra("TAG", "OrerYuYue");
						back.setClass(H5WebViewActivity.this, MainActivity1.class);
						startActivity(back);
					} else if (url != null && url
							.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
					else {
						view.loadUrl(url);
					}
					return true;
				}
			});
		}
		WebSettings seting = webView.getSettings();
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		String ua = webView.getSettings().getUserAgentString();
		// Concatenating the double 1.0 yields "1.0", so the agent becomes the default string
		// followed by ";haixiuandroid1.0".
		webView.getSettings().setUserAgentString(ua + ";haixiuandroid" + 1.0);
		seting.setJavaScriptEnabled(true);
		// JavaScript is enabled and caching is set to LOAD_NO_CACHE, so each load fetches from the
		// network while DOM storage, database and app cache stay on.
		seting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		// Exposes only the @JavascriptInterface methods of this activity, here comm, to page
		// script as window.androidos.
		webView.addJavascriptInterface(this, "androidos");
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it and sets it to that
				// percentage.
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}

			}
		};
		webView.setWebChromeClient(wvcc);
		// Replaces the client set above: handles the title and passes the progress on to it
		WebChromeClient wvccs = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				wvcc.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each title the page reports is passed to initActivityTitle with the same
				// arguments onCreate uses, including backOnClick.
				initActivityTitle(title, true, 0, null, 2, backOnClick);
			}
		};
		webView.setWebChromeClient(wvccs);
		// The close control is shown here only if the WebView already has history when init1
		// finishes.
		if (webView.canGoBack()) {
			tv_close.setVisibility(View.VISIBLE);
			tv_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			// 点击返回上一页面而不是退出浏览器
			if (webView.canGoBack()) {
				tv_close.setVisibility(View.VISIBLE);
				tv_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
                webView.goBack();
			} else {
				tv_close.setVisibility(View.GONE);
                finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Title-bar back action passed to initActivityTitle; it follows the same history-first rule as
	 * the back key.
	 */
	View.OnClickListener backOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (webView.canGoBack()) {
				tv_close.setVisibility(View.VISIBLE);
				tv_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
				webView.goBack();
			} else {
				tv_close.setVisibility(View.GONE);
				finish();
			}
		}
	};

	/**
	 * html按钮跳转
	 *
	 */
	@JavascriptInterface
	public void comm(final String Logging_data) {
		// 网页在后台线程调用，转到主线程执行；只响应本页打开时所在站点的网页
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Calls from the page arrive off the main thread, so the call is re-posted to the UI
			// thread and this invocation returns. The body below therefore runs only on the main
			// thread, where webView.getUrl() may be called.
			runOnUiThread(new Runnable() {
				public void run() {
					comm(Logging_data);
				}
			});
			return;
		}
		// String.valueOf turns a null address into "null" before parsing. If the loaded page was
		// on host A and the current page is on host B, the call is ignored.
		if (!TextUtils.equals(Uri.parse(String.valueOf(url)).getHost(),
				Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
			return;
		}
		String orderid = null;
		String path =null;
		String shopid=null;
		String km=null;
		String item_id=null;
		JsonMap<String, Object> json;
		json = JsonParseHelper.getJsonMap(Logging_data);
		orderid = json.getString("orderId");
		path = json.getString("path");
		shopid = json.getString("servicepointid");
		item_id=json.getString("itemid");
		km = json.getString("km_title");
		// title, desc and share_url are overwritten on every call, so a TO_SHARE message carries
		// its own share content for the dialog opened below.
		title = json.getString("title");
		desc = json.getString("desc");
		share_url =json.getString("url");

		// Exact matches on path pick the screen. Any value not listed falls through to
		// OrderPaymentActivity with orderId as msg1.
		if(path.equals("TO_MEMBER_COUPON")) {
			Intent my_discount = new Intent();
			my_discount.setClass(H5WebViewActivity.this,
					UserCenterMyDiscountActivity.class);
			this.startActivity(my_discount);

		}else if(path.equals("TO_ORDER_LIST")){
			Intent back = new Intent();
			back.putExtra("TAG", "OrerYuYue");
			back.setClass(H5WebViewActivity.this,MainActivity1.class);
			startActivity(back);
		}else if(path.equals("TO_MEMBER")){
			Intent mine=new Intent();
			mine.setClass(H5WebViewActivity.this, HomeMine3Activity.class);
			startActivity(mine);

		}else if(path.equals("TO_MEMBER_CARD")){
			Intent my_card=new Intent();
			my_card.setClass(H5WebViewActivity.this, UserCenterMyCardActivity.class);
			startActivity(my_card);
		}else if(path.equals("TO_MEMBER_BALANCE")){
			Intent myAccount = new Intent();
			myAccount.setClass(H5WebViewActivity.this,
					UserCenterMyAccountActivity.class);
			this.startActivity(myAccount);
		}else if(path.equals("TO_SHOP_DETAIL")){
			Intent shop_info = new Intent();
			shop_info.setClass(H5WebViewActivity.this, HicarShopInfoActivity1.class);
			shop_info.putExtra("msg1", shopid);
			shop_info.putExtra("msg2", km);
			shop_info.putExtra("TAG", "");
			startActivity(shop_info);
		}else if(path.equals("HAIXIU_TO_CREATEORDER")){
			// An order needs a stored car. If any of brand_id, series_id or style_id is empty, the
			// add-car screen opens with TAG "createOrder"; otherwise the create-order screen
			// opens. Both receive itemid as msg1.
			String brand_id = sp.getString("brand_id", "");
			String series_id = sp.getString("series_id", "");
			String style_id = sp.getString("style_id", "");
			Intent order = new Intent();
			if (brand_id.equals("") || series_id.equals("")
					|| style_id.equals("")) {
				order.setClass(H5WebViewActivity.this, UserCenterAddCarMainActivity.class);
				order.putExtra("msg1", item_id);
				order.putExtra("TAG", "createOrder");
			} else {
				order.setClass(H5WebViewActivity.this, HomePageCreateOrder1Activity.class);
				order.putExtra("msg1", item_id);
				order.putExtra("TAG", "HicarWashCarH5");
			}
			this.startActivity(order);
		}else if(path.equals("TO_ORDER")){
			String brand_id = sp.getString("brand_id", "");
			String series_id = sp.getString("series_id", "");
			String style_id = sp.getString("style_id", "");
			Intent order = new Intent();
			if (brand_id.equals("") || series_id.equals("")
					|| style_id.equals("")) {
				order.setClass(H5WebViewActivity.this, UserCenterAddCarMainActivity.class);
				order.putExtra("msg1", item_id);
				order.putExtra("TAG", "createOrder");
			} else {
				order.setClass(H5WebViewActivity.this, HomePageCreateOrder1Activity.class);
				order.putExtra("msg1", item_id);
				order.putExtra("TAG", "HicarWashCarH5");
			}
			this.startActivity(order);
		}else if (path.equals("TO_INDEX")) {
			// finish() only marks the activity to close, so the following startActivity still runs
			// and MainActivity1 receives TAG "ToIndex". TO_BUYYEARCARD uses the same order with
			// TAG "H5".
			finish();
			Intent intent = new Intent(H5WebViewActivity.this,
					MainActivity1.class);
			intent.putExtra("TAG", "ToIndex");
			startActivity(intent);
		}
		else if(path.equals("TO_LOGIN")){
			Intent Login=new Intent();
			Login.setClass(H5WebViewActivity.this, LoginActivity.class);
			startActivity(Login);
		}else if(path.equals("TO_BUYYEARCARD")){
			finish();
			Intent intent=new Intent(H5WebViewActivity.this,MainActivity1.class);
			intent.putExtra("TAG", "H5");
			startActivity(intent);
		}else if(path.equals("TO_SHOPLIST")){
			Intent hicar_shop=new Intent();
			hicar_shop.setClass(H5WebViewActivity.this, HomePageShopActivity.class);
			hicar_shop.putExtra("TAG", "HomePgae");
			startActivity(hicar_shop);
		}else if(path.equals("TO_CLOSE")){
			finish();
		}else if(path.equals("TO_SHARE")){
			// Opens the sheet and runs init with the title, desc and url just read from this
			// message.
			showShareDialog();
		}else {
			Intent intent = new Intent();
			intent.setClass(H5WebViewActivity.this, OrderPaymentActivity.class);
			intent.putExtra("msg1", orderid);
			intent.putExtra("TAG", "HiWashCarH5");
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
