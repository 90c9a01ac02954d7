// Plain stand-in for DCloud's runtime image loader set-up (not served): the stand-in loads no images itself, so there is nothing to set up.
package io.dcloud.common.util;

import android.app.Activity;

public class ImageLoaderUtil {
    public static void initImageLoaderL(Activity a) {
    }
}
