/*
 * Glide bitmap transformation that center-crops the source to the aspect ratio of the requested
 * output size, then paints that crop into a new bitmap with four separately sized rounded corners.
 * The radii are stored at construction and rescaled from output units to crop pixels on each
 * transform. The target bitmap comes from Glide's bitmap pool when possible and is returned
 * wrapped with that pool.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    /**
     * Taken from the Glide instance for the given context; transform both borrows its output
     * bitmap from it and hands it to the returned resource.
     */
    public BitmapPool bitmapPool;
    //圆角
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    /**
     * Arguments run top-left, bottom-left, top-right, bottom-right, which is not the clockwise
     * order used for the path below, so call sites must follow this order.
     */
    public RoundedCornersTransformation(Context context, float topLeftRadius,float bottomLeftRadius,float topRightRadius,float bottomRightRadius) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    public Resource<Bitmap> transform( Context context,  Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap source = resource.get();
        int width;
        int height;

        // Picks the largest crop of the source whose aspect ratio matches outWidth:outHeight.
        // Example: source 400x300, output 200x100 gives width 400 and height 400 * 0.5 = 200,
        // which fits, so the crop is 400x200.
        if (outWidth > outHeight) {
            width = source.getWidth();
            float scaleFactor;
            scaleFactor = outHeight / (float) outWidth;
            height = (int) (source.getWidth() * scaleFactor);
            // The crop built from the full width is too tall, so the full height is used instead.
            // Example: source 300x100, output 200x100 first gives 300x150, then 200x100.
            if (height > source.getHeight()) {
                height = source.getHeight();
                scaleFactor = outWidth / (float) outHeight;
                width = (int) (source.getHeight() * scaleFactor);
            }
        } else if (outWidth < outHeight) {
            height = source.getHeight();
            float scaleFactor;
            scaleFactor = outWidth / (float) outHeight;
            width = (int) (source.getHeight() * scaleFactor);
            // Mirror of the landscape case: the crop built from the full height is too wide, so
            // the full width is used.
            if (width > source.getWidth()) {
                width = source.getWidth();
                scaleFactor = outHeight / (float) outWidth;
                height = (int) (source.getWidth() * scaleFactor);
            }
        } else {
            height = Math.min(source.getWidth(), source.getHeight());
            width = height;
        }

        // Radii are in output pixels; multiplying by crop height / outHeight keeps their
        // proportion in the crop. For the 400x200 crop of a 200x100 output, scalex is 2, so a
        // radius of 10 becomes 20.
        float scalex = (float) height / outHeight;
        float topLeftRadius = this.topLeftRadius * scalex;
        float bottomLeftRadius = this.bottomLeftRadius * scalex;
        float topRightRadius = this.topRightRadius * scalex;
        float bottomRightRadius = this.bottomRightRadius * scalex;

        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        // The pool can return null when it has no matching bitmap, so a fresh one is allocated.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Offsets that center the crop in the source; for a 400x300 source and 400x200 crop they
        // are 0 and 50, so the shader is shifted up 50 pixels.
        int width1 = (source.getWidth() - width) / 2;
        int height1 = (source.getHeight() - height) / 2;
        if (width1 != 0 || height1 != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-width1, -height1);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());

        // Path.addRoundRect takes x and y radius pairs clockwise from top-left; each corner uses
        // one value for both, giving circular arcs.
        float [] rids = new float[8];

        rids[0] = topLeftRadius;

        rids[1] = topLeftRadius;

        rids[2] = topRightRadius;

        rids[3] = topRightRadius;

        rids[4] = bottomRightRadius;

        rids[5] = bottomRightRadius;

        rids[6] = bottomLeftRadius;

        rids[7] = bottomLeftRadius;

        Path path = new Path();

        path.addRoundRect(rectF,rids,Path.Direction.CW);

        canvas.drawPath(path,paint);
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey( MessageDigest messageDigest) {

    }
}
