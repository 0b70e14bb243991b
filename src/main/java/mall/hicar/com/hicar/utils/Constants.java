/*
 * Holds the QQ and WeChat app ids, key and secret as public static, non-final fields.
 */
package mall.hicar.com.hicar.utils;

public class Constants {
    // QQ、QQ空间
    public static String appId = "YOUR_QQ_APP_ID";
    public static String appKey = "YOUR_QQ_APP_KEY";
    // 微信
    public static String appId1 = "YOUR_WEIXIN_APP_ID";
    public static String appSecret = "YOUR_WEIXIN_APP_SECRET";
}
