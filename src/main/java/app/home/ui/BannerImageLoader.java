/*
 * Supplies the banner widget with its image views and fills them: each banner item's key is loaded
 * as a rounded image stretched to fill the view.
 */
package app.home.ui;

import android.content.Context;
import android.widget.ImageView;

import com.galbevo.commonbusiness.entity.StaticResources;
import com.youth.banner.loader.ImageLoader;

import app.util.misc.ImageLoader2;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner passes its data items here, and any item other than a StaticCommonBean throws
        // ClassCastException.
        String banner = ((StaticResources.StaticCommonBean) path).getSkey();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader2.loadRounded(banner, imageView, 5);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        int padding = (int) context.getResources().getDimension(2131165380);
        imageView.setPadding(padding, 0, padding, 0);
        return imageView;
    }
}
