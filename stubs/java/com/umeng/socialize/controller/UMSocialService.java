// Stand-in for the Umeng share SDK: keeps what was posted and reports it; it shares nothing.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    /** One post: the platform and the content the screen set for it. */
    public static class Post {
        public final SHARE_MEDIA platform;
        public final String title, text, targetUrl;

        Post(SHARE_MEDIA platform, String title, String text, String targetUrl) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.targetUrl = targetUrl;
        }
    }

    public static final List<Post> posted = new ArrayList<>();

    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<>(SHARE_MEDIA.class);
    private final SocializeConfig config = new SocializeConfig();

    public void setShareMedia(UMediaObject media) {
        if (media instanceof BaseShareContent) {
            BaseShareContent content = (BaseShareContent) media;
            contents.put(content.getTargetPlatform(), content);
        }
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * The Umeng SDK sends the content to the platform and reports that platform's result, but this
     * stub only records a Post in posted and reports success with code 200 at once.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        BaseShareContent c = contents.get(platform);
        posted.add(c == null ? new Post(platform, null, null, null)
                : new Post(platform, c.getTitle(), c.getShareContent(), c.getTargetUrl()));
        listener.onStart();
        listener.onComplete(platform, 200, new SocializeEntity());
    }
}
