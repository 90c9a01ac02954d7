/*
 * Draws a barcode scanner overlay: a dimmed mask around the square framing rectangle, L-shaped
 * corner marks, a scan bitmap that moves down through the frame, and a hint text below it. onDraw
 * draws the mask, corners and bitmap whenever a framing rect exists, and draws the hint in every
 * case. A long-running ValueAnimator, started from the constructor, calls invalidate on every
 * update, and each redraw advances the scan bitmap by scanStep pixels. The animator's update rate
 * therefore sets the scan speed. drawLaser blinks a line across the middle of the frame by cycling
 * through ALPHA_TABLE.
 */
package app.popup;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import app.util.misc.DensityUtils;

import com.galbevo.xflm.R;
import me.dm7.barcodescanner.core.ViewFinderView;

public class ViewfinderView extends ViewFinderView {

    /**
     * Index into ALPHA_TABLE; the modulo in drawLaser keeps it in 0..7.
     */
    public int alphaIndex;
    /**
     * Position that drives the scan bitmap, whose bottom edge sits 50 px above it; 0 means the
     * bitmap has not been placed yet.
     */
    public int scanY;
    public final float scanBitmapHeight;
    public final String hintText;
    public final Paint textPaint;
    public final Paint framePaint;
    public final Bitmap scanBitmap;
    public final int frameColor;
    public ValueAnimator scanAnimator;
    /**
     * Number of pixels scanY moves on each redraw.
     */
    public int scanStep;

    /**
     * Ramps up and then down over eight frames; with the 80 ms repaint in drawLaser, one full
     * blink takes 8 x 80 = 640 ms.
     */
    public final static int[] ALPHA_TABLE = new int[]{0, 64, 128, 192, 255, 192, 128, 64};

    public ViewfinderView(Context context) {
        super(context);
        textPaint = new Paint();
        framePaint = new Paint();
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        hintText = getResources().getString(R.string.scan_scan);
        scanBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.scene_tiao_1);
        scanBitmapHeight = DensityUtils.dp2px(85);
        scanStep = 4;
        initPaints();
    }

    private void initPaints() {
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        float textPixelsSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        textPaint.setTextSize(textPixelsSize);
        setSquareViewFinder(true);

        framePaint.setColor(frameColor);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setStyle(Paint.Style.FILL);

        startAnimation();
    }

    // Blinking laser line across the middle of the frame
    @Override
    public void drawLaser(Canvas canvas) {
        Rect framingRect = getFramingRect();
        mLaserPaint.setAlpha(ALPHA_TABLE[alphaIndex]);
        alphaIndex = (alphaIndex + 1) % ALPHA_TABLE.length;
        int middleY = framingRect.height() / 2 + framingRect.top;
        // Draws a 3 px tall bar from middleY - 1 to middleY + 2, inset 2 px on the left and 1 px
        // on the right.
        canvas.drawRect(framingRect.left + 2, middleY - 1,
                framingRect.right - 1, middleY + 2, mLaserPaint);
        // Repaints only the frame plus a 10 px margin after 80 ms, which moves alphaIndex to the
        // next step of the blink.
        postInvalidateDelayed(80, framingRect.left - 10, framingRect.top - 10,
                framingRect.right + 10, framingRect.bottom + 10);
    }

    // Corner marks of the frame
    @Override
    public void drawViewFinderBorder(Canvas canvas) {
        // Each corner is two bars, 4 dp thick and 22 dp long, and the second bar starts where the
        // first one's thickness ends, so they do not overlap. At density 2 with the frame's
        // top-left at (100, 100), the top-left pair covers (100,100)-(108,144) and
        // (108,100)-(144,108).
        int width = DensityUtils.dp2px(4);
        int height = DensityUtils.dp2px(22);

        Rect frame = getFramingRect();
        Rect topLeftHorizontal = new Rect(frame.left, frame.top, frame.left + width, frame.top + height);
        Rect topLeftVertical = new Rect(frame.left + width, frame.top, frame.left + height, frame.top + width);

        Rect topRightHorizontal = new Rect(frame.right - height, frame.top, frame.right, frame.top + width);
        Rect topRightVertical = new Rect(frame.right - width, frame.top + width, frame.right, frame.top + height);

        Rect bottomLeftHorizontal = new Rect(frame.left, frame.bottom - height, frame.left + width, frame.bottom);
        Rect bottomLeftVertical = new Rect(frame.left + width, frame.bottom - width, frame.left + height, frame.bottom);

        Rect bottomRightHorizontal = new Rect(frame.right - height, frame.bottom - width, frame.right, frame.bottom);
        Rect bottomRightVertical = new Rect(frame.right - width, frame.bottom - height, frame.right, frame.bottom - width);

        canvas.drawRect(topLeftHorizontal, framePaint);
        canvas.drawRect(topLeftVertical, framePaint);

        canvas.drawRect(topRightHorizontal, framePaint);
        canvas.drawRect(topRightVertical, framePaint);

        canvas.drawRect(bottomLeftHorizontal, framePaint);
        canvas.drawRect(bottomLeftVertical, framePaint);

        canvas.drawRect(bottomRightHorizontal, framePaint);
        canvas.drawRect(bottomRightVertical, framePaint);
    }

    // Dimmed mask around the frame
    @Override
    public void drawViewFinderMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Rect framingRect = getFramingRect();

        // Four bands are drawn: full width above the frame, to its left and right, and full width
        // below, so the frame area itself stays undimmed. The right and bottom bands start at
        // right + 1 and bottom + 1, so the column at right and the row at bottom are not covered.
        canvas.drawRect(0, 0, width, framingRect.top, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width,
                framingRect.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, mFinderMaskPaint);
    }

    /**绘制扫描线*/
    public final void drawScanBitmap(Canvas canvas) {
        Rect frame = this.getFramingRect();
        if (this.scanY == 0) {
            this.scanY = frame.top;
        }

        // Resets once the bitmap's top edge, at scanY - height - 50, has reached frame.bottom. For
        // example, with top 100, bottom 500 and a bitmap height of 170 px, the reset comes at
        // scanY 720, where the bitmap spans 500..670, fully below the frame.
        if (this.scanY >= frame.bottom + scanBitmapHeight + 50) {
            this.scanY = frame.top;
        } else {
            this.scanY += scanStep;
        }

        canvas.save();
        // Clipping to the frame hides the parts of the bitmap above or below it as it enters and
        // leaves.
        canvas.clipRect(frame);
        Rect scanRect = new Rect(frame.left, this.scanY - (int)this.scanBitmapHeight-50,
                frame.right, this.scanY-50);
        canvas.drawBitmap(this.scanBitmap, null, scanRect, framePaint);
        canvas.restore();
    }

    public final void drawHint(Canvas canvas) {
        Rect framingRect = this.getFramingRect();
        float x;
        float y;
        if (framingRect != null) {
            // With a framing rect, the hint is centered horizontally on the frame, and its
            // baseline sits one text height plus 20 dp below the frame's bottom.
            y = (float)framingRect.bottom + this.textPaint.getTextSize() + (float)DensityUtils.dp2px(20.0F);
            float textWidth = this.textPaint.measureText(this.hintText);
            x = (float)framingRect.left + ((float)(framingRect.right - framingRect.left) - textWidth) / 2.0F;
        } else {
            y = (float)DensityUtils.dp2px(20.0F);
            x = (float)canvas.getHeight() - this.textPaint.getTextSize() - 10.0F;
        }

        canvas.drawText(this.hintText, x, y, this.textPaint);
    }

    public void startAnimation() {
        // Only the update ticks matter: the listener calls invalidate on each one, and the
        // Integer.MAX_VALUE duration keeps the ticks coming.
        scanAnimator = ObjectAnimator.ofInt(new int[]{0, 150});
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setDuration(Integer.MAX_VALUE);
        scanAnimator.start();
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the invalidate ticks once the view leaves the window.
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = this.getFramingRect();
        // The mask, border and scan bitmap all read the framing rect, so they are skipped while it
        // is null; drawHint handles null itself.
        if (frame != null) {
            this.drawViewFinderMask(canvas);
            this.drawViewFinderBorder(canvas);
            this.drawScanBitmap(canvas);
        }

        this.drawHint(canvas);
    }

}
