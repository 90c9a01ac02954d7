package app.util.misc;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.share.popup.SharePopup;

/**
 * Shares an image or a web link to WeChat through Umeng: on the share board (SharePopup), or
 * straight to one platform.
 */
public class ShareHelper {
    private final Activity activity;
    private SharePopup popup;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public SharePopup getPopup() {
        if (popup == null) {
            popup = new SharePopup(activity);
        }
        return popup;
    }

    /** The image is a Bitmap, file, URL, resource id or bytes; a Bitmap can also be saved from the board. */
    public void shareImage(Object image) {
        shareImage(image, true);
    }

    public void shareImage(Object image, boolean savePhoto) {
        getPopup().setSavePhotoEnabled(savePhoto);
        getPopup().setImage(image);
        getPopup().showPopupWindow();
    }

    public void shareLink(String title, String content, String href) {
        getPopup().shareLink(title, content, href);
        getPopup().showPopupWindow();
    }

    public void shareLink(String title, String content, String href, UMImage thumb) {
        getPopup().shareLinkWithIcon(title, content, href, thumb);
        getPopup().showPopupWindow();
    }

    public void shareLink(String title, String content, String href, UMImage thumb, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(href);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(thumb);
        new ShareAction(activity).withMedia(web).setPlatform(platform).share();
    }
}
