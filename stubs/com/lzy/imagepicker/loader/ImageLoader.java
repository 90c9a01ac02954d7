// Stand-in for lzy ImagePicker 0.6.x (not served): the loader interface the app's picker loader implements.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
