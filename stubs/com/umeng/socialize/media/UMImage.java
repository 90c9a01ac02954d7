// Stand-in for Umeng share's image (not served): holds the image as given (URL, file, resource id, bitmap or bytes).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;

public class UMImage extends BaseMediaObject {
    public final Object image;

    public UMImage(Context c, String url) {
        image = url;
    }

    public UMImage(Context c, File file) {
        image = file;
    }

    public UMImage(Context c, int resId) {
        image = resId;
    }

    public UMImage(Context c, Bitmap bitmap) {
        image = bitmap;
    }

    public UMImage(Context c, byte[] bytes) {
        image = bytes;
    }
}
