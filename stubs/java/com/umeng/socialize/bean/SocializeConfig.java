// Stand-in for the Umeng share SDK: keeps what was posted and reports it; it shares nothing.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void closeToast() {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
