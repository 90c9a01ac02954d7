/*
 * While started, runs a step on the view's message queue every INTERVAL ms that scrolls to the
 * item after the last fully visible one, or back to item 0 at the end. running keeps the started
 * state across detach and reattach so the loop resumes.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that, once started, moves on by one item every 3 seconds with its layout manager's
 * smooth scroll, and jumps back to the first item after the last one.
 */
public final class ScollRecyclerView extends RecyclerView {
    private static final long INTERVAL = 3000L;
    private boolean running;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            LayoutManager lm = getLayoutManager();
            // With one item or fewer, or a non-linear layout manager, the step only reschedules
            // itself.
            if (adapter != null && adapter.getItemCount() > 1 && lm instanceof LinearLayoutManager) {
                // Example: 5 items with item 4 last fully visible gives next = 5, so it jumps to 0
                // without animation; with none fully visible, -1 + 1 gives 0.
                int next = ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition() + 1;
                if (next >= adapter.getItemCount()) scrollToPosition(0);
                else smoothScrollToPosition(next);
            }
            // Reschedules itself every time until removeCallbacks stops it.
            postDelayed(this, INTERVAL);
        }
    };

    public ScollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        running = true;
        // Removing first keeps repeated starts from running two loops.
        removeCallbacks(step);
        postDelayed(step, INTERVAL);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(step);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step but keeps running set, so onAttachedToWindow restarts it.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
