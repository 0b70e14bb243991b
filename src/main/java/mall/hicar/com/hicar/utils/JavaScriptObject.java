/*
 * Object meant to be exposed to WebView JavaScript: the page passes a JSON string to
 * clickOnAndroid, and the title, desc and url fields from it are kept on the instance for the
 * share feature.
 */
package mall.hicar.com.hicar.utils;

import android.app.Dialog;
import android.content.Context;
import android.webkit.JavascriptInterface;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class JavaScriptObject {

	public String title;
	public String desc;
	private String url;
	
	private Dialog sharedialog;

	
	public  Context mContxt;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	public JavaScriptObject(Context context) { 
		mContxt = context;
		}

	/**
	 * This annotation makes the method callable from page script. Each call overwrites all three
	 * stored values with whatever the latest JSON holds.
	 */
	@JavascriptInterface
	//获取网页的分享内容
	public void clickOnAndroid(String s) {
		JsonMap<String, Object> data_share = JsonParseHelper.getJsonMap(s);
		title = data_share.getString("title");
		desc = data_share.getString("desc");
		url = data_share.getString("url");

	}
	
}
