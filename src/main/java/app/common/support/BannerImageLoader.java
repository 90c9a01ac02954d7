/*
 * Banner image loader that draws each banner item as a rounded image stretched to fill its view.
 */
package app.common.support;

import android.content.Context;
import android.widget.ImageView;

import app.util.misc.ImageLoader2;
import com.galbevo.commonbase.R;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader
{
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Every item given to the banner must be a StaticCommonBean, or this cast throws. The
        // bean's skey is the image source.
        StaticResources.StaticCommonBean bean = (StaticResources.StaticCommonBean)path;
        String skey = bean.getSkey();

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // getDimension returns dp_8 in pixels, truncated to int, as the corner radius.
        ImageLoader2.loadRounded(skey, imageView, (int)(context.getResources().getDimension(R.dimen.dp_8)));
    }
}
