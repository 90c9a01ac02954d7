/*
 * Keeps strokes in an offscreen bitmap made on each size change: touches draw into cacheCanvas,
 * and onDraw only copies that bitmap to the screen. A down event draws a dot and marks the pad
 * touched, a move joins the last point to the new one, and clear paints white and unmarks it; each
 * change of the mark reaches the TouchListener.
 */
package com.galbevo.xflm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Signature pad: the finger's strokes are drawn in black on a white bitmap (getCachebBitmap); the listener hears whether anything is drawn. */
public class HandWriteView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cachebBitmap;
    private Canvas cacheCanvas;
    private boolean touched;
    private TouchListener touch;
    private float lastX, lastY;

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Math.max keeps a zero width or height from making createBitmap fail; each resize starts
        // a new white bitmap, so strokes drawn before it are dropped.
        cachebBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cachebBitmap);
        cacheCanvas.drawColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cachebBitmap != null) canvas.drawBitmap(cachebBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cacheCanvas.drawPoint(x, y, paint);
            setTouched(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            cacheCanvas.drawLine(lastX, lastY, x, y, paint);
        }
        // Stored on every event, so the next move draws from here, and a new down gives a fresh
        // start point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    public void clear() {
        // Paints over the same bitmap instead of making a new one, so a bitmap already taken from
        // getCachebBitmap turns white as well.
        cacheCanvas.drawColor(Color.WHITE);
        setTouched(false);
        invalidate();
    }

    private void setTouched(boolean value) {
        touched = value;
        if (touch != null) touch.onTouchedChanged(value);
    }

    public boolean getTouched() {
        return touched;
    }

    public Bitmap getCachebBitmap() {
        return cachebBitmap;
    }

    public void setTouch(TouchListener touch) {
        this.touch = touch;
    }

    public interface TouchListener {
        void onTouchedChanged(boolean isTouched);
    }
}
