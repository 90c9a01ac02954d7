/*
 * Loads images with Glide for the picture selector's ImageEngine interface and adds a separate GIF
 * loader. Each method starts a Glide request bound to the given context, and the methods differ
 * only in size, crop, placeholder and target. Plain loads go straight into the ImageView, folder
 * covers are redrawn as rounded bitmaps, and the preview load picks, per image, either the
 * ImageView or the SubsamplingScaleImageView. toBitmap is the shared step that turns a loaded
 * Drawable into a Bitmap for the rounded target and the preview target.
 */
package app.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.galbevo.xflm.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.listener.OnImageCompleteCallback;

/**
 * Glide-backed implementation of ImageEngine; getInstance() hands out one shared object.
 */
public class GlideImageLoader implements ImageEngine {

    /**
     * Null until the first getInstance call; the private constructor leaves getInstance as the
     * place that creates it.
     */
    public static GlideImageLoader instance;

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        // Checked twice: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both passed the outer test from each creating an object.
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    // 加载Gif
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }


    // 加载圆角dp
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Glide applies sizeMultiplier to the override size, so the decode targets 90x90 (180 x
        // 0.5) before centerCrop. The placeholder shows while the image loads.
        Glide.with(context)
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.mipmap.comm_card_default)
                .into(new ImageViewTarget<Drawable>(imageView) {

                    @Override
                    public void setResource(@Nullable Drawable resource) {
                        // A null resource clears the ImageView instead of passing null into
                        // toBitmap.
                        if (resource == null) {
                            imageView.setImageDrawable(null);
                            return;
                        }
                        // The drawable is flattened to a bitmap because
                        // RoundedBitmapDrawableFactory takes a Bitmap, not a Drawable.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context
                                .getResources(), toBitmap(resource));

                        //圆角度数
                        drawable.setCornerRadius(8f);
                        imageView.setImageDrawable(drawable);
                    }
                });

    }

    // 加载图片
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);

    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // callback.onShowLoading() fires when loading starts. callback.onHideLoading() fires on both failure and success,
        // so onHideLoading() ends the loading state either way.
        Glide.with(context)
                .load(url)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void setResource(@Nullable Drawable resource) {

                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        // A null resource leaves both views as they were; only the loading
                        // indicator is hidden.
                        if (resource != null) {

                            // Exactly one of the two views ends up visible: longImageView when isLongImg
                            // accepts the size, imageView otherwise.
                            boolean isLongImg = MediaUtils.isLongImg(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(!isLongImg ? View.VISIBLE : View.GONE);

                            if (isLongImg) {
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                // Both branches hand their view a bitmap made by toBitmap rather
                                // than the Drawable itself.
                                longImageView.setImage(ImageSource.bitmap(toBitmap(resource)),
                                        new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(toBitmap(resource));
                            }

                        }
                    }
                });
    }

    // 加载缩略图
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Thumbnails are requested at 200x200 and center-cropped to fill that box. The placeholder
        // covers the cell until the image arrives.
        Glide.with(context).load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.mipmap.comm_card_default)
                .into(imageView);
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. Both intrinsic dimensions must
     * be positive, since Bitmap.createBitmap rejects zero or negative sizes. Opaque drawables get
     * RGB_565 at 2 bytes per pixel and others get ARGB_8888 at 4, so a 100x100 opaque image takes
     * 20,000 bytes instead of 40,000.
     */
    public Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw paints into the drawable's bounds, so the bounds are set to the full bitmap first.
        // Without this, drawing would use whatever bounds the drawable already had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
