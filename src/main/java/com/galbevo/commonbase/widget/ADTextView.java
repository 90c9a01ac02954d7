/*
 * Cycles a single-line TextView, ellipsized at the end, through a list of strings. setTexts shows
 * the first string and, when there are at least two, posts the next Runnable. next advances the
 * index, slides the new text up from the view's height over 300 ms, and reposts itself. Attaching
 * and detaching remove the pending callback before any repost, so at most one cycle is ever
 * scheduled.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker: shows its texts one after another, each sliding in from below every 3 seconds
 * while the view is attached.
 */
public final class ADTextView extends TextView {
    private static final long INTERVAL = 3000L;
    private final List<String> texts = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The index wraps around: with 3 texts it goes 0, 1, 2, 0. texts.size() is at least 2
            // here because next is only posted in that case.
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            TranslateAnimation slide = new TranslateAnimation(0, 0, getHeight(), 0);
            slide.setDuration(300);
            startAnimation(slide);
            postDelayed(this, INTERVAL);
        }
    };

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTexts(List<String> list) {
        // The pending cycle is stopped before the list changes, so next never indexes into a list
        // that has been cleared or shortened.
        removeCallbacks(next);
        texts.clear();
        if (list != null) texts.addAll(list);
        index = 0;
        setText(texts.isEmpty() ? "" : texts.get(0));
        if (texts.size() > 1) postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (texts.size() > 1) postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
