// Stand-in for Umeng share's ShareAction (not served): a share sink; share() records the platform and media in lastPlatform/lastMedia.
package com.umeng.socialize;

import android.app.Activity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * No platform app is opened. share() calls onStart and then onResult at once, so onError and
 * onCancel are never called.
 */
public class ShareAction {
    public static SHARE_MEDIA lastPlatform;
    public static BaseMediaObject lastMedia;
    private UMShareListener listener;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
    }

    public ShareAction setCallback(UMShareListener l) {
        listener = l;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject m) {
        media = m;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA p) {
        platform = p;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        lastPlatform = platform;
        lastMedia = media;
        if (listener != null) listener.onResult(platform);
    }
}
