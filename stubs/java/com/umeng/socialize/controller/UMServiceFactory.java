// Stand-in for the Umeng share SDK: keeps what was posted and reports it; it shares nothing.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
