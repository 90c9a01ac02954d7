/*
 * Draws count dots in a row centred in the view, their size and gap set in dp and scaled by
 * display density. onPageSelected stores the selected page and redraws, so the dot at that index
 * takes the highlight colour; setCount re-measures and redraws, and the other pager callbacks do
 * nothing.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of count dots under a pager, the current page's dot in the theme colour. Added to a
 * ViewPager as its page-change listener, it follows the swipes.
 */
public class GuideIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot, gap;
    private int count, current;

    public GuideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 6dp diameter and 8dp gap converted to pixels once.
        dot = 6 * density;
        gap = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        // Shrinking the count below the current page moves the highlight back to the first dot.
        if (current >= count) current = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Example: 4 dots at density 2 need 4*12 + 3*16 = 96px plus horizontal padding; a count of
        // 0 gives padding only.
        int w = (int) Math.ceil(count * dot + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(dot) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = dot / 2;
        // Starts at the first dot's centre, with the row centred in the whole width rather than in
        // the padded area.
        float x = (getWidth() - count * dot - Math.max(0, count - 1) * gap) / 2 + r;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++, x += dot + gap) {
            // Only the dot at current is highlighted; a page index at or past count highlights
            // none.
            paint.setColor(i == current ? 0xFFFF5A32 : 0xFFDDDDDD);
            canvas.drawCircle(x, y, r, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
