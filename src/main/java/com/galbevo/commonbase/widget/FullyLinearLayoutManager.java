/*
 * Measures a RecyclerView at the full size of its content instead of leaving the size to
 * RecyclerView's own auto-measuring. onMeasure passes the recycler and specs to measureAll, which
 * the grid manager in this package also calls with its span count. measureAll takes a view for
 * every position from the recycler, measures it, groups items into lines of span items, adds the
 * line lengths along the scroll axis and keeps the widest line across it, then recycles the view.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that makes its RecyclerView as large as all of its items together, for lists
 * inside a scrolling parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView use this manager's onMeasure instead of its own
        // two-pass measuring.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // A span of 1 puts each item on a line of its own.
        measureAll(this, recycler, state, widthSpec, heightSpec, 1, getOrientation() == VERTICAL);
    }

    /**
     * Measures every item, span items to a line (each given 1/span of the cross size), and sets the
     * sum of the lines plus padding as the RecyclerView's size, within its specs.
     */
    static void measureAll(RecyclerView.LayoutManager lm, RecyclerView.Recycler recycler, RecyclerView.State state,
                           int widthSpec, int heightSpec, int span, boolean vertical) {
        int padW = lm.getPaddingLeft() + lm.getPaddingRight(), padH = lm.getPaddingTop() + lm.getPaddingBottom();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        // An UNSPECIFIED cross spec passes through unchanged; otherwise the size less padding is
        // split evenly into span cells, e.g. a 1000px spec with 40px padding and span 4 gives
        // 240px cells, EXACTLY so every cell fills its share. A plain list keeps the parent's own
        // mode.
        int cellSpec = crossMode == View.MeasureSpec.UNSPECIFIED ? crossSpec : View.MeasureSpec.makeMeasureSpec(
                Math.max(0, View.MeasureSpec.getSize(crossSpec) - (vertical ? padW : padH)) / span,
                span > 1 ? View.MeasureSpec.EXACTLY : crossMode);
        // Along the scroll axis children get UNSPECIFIED, so each item takes its full natural
        // length.
        int mainSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        Rect decor = new Rect();
        int main = 0, cross = 0, line = 0, lineCross = 0, count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child;
            try {
                child = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                // If getViewForPosition throws IndexOutOfBoundsException, measuring stops and the
                // size covers only the items already measured.
                break;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lm.calculateItemDecorationsForChild(child, decor);
            // Margins and decoration insets count toward the item's size and are passed as used
            // space to getChildMeasureSpec, so the child's own size leaves room for them.
            int mw = lp.leftMargin + lp.rightMargin + decor.left + decor.right;
            int mh = lp.topMargin + lp.bottomMargin + decor.top + decor.bottom;
            child.measure(ViewGroup.getChildMeasureSpec(vertical ? cellSpec : mainSpec, mw, lp.width),
                    ViewGroup.getChildMeasureSpec(vertical ? mainSpec : cellSpec, mh, lp.height));
            int w = child.getMeasuredWidth() + mw, h = child.getMeasuredHeight() + mh;
            line = Math.max(line, vertical ? h : w);
            lineCross += vertical ? w : h;
            // A line closes after every span-th item or at the last one, e.g. span 3 and 7 items
            // close lines at i = 2, 5 and 6.
            if (i % span == span - 1 || i == count - 1) {
                main += line;
                cross = Math.max(cross, lineCross);
                line = 0;
                lineCross = 0;
            }
            recycler.recycleView(child);
        }
        int width = (vertical ? cross : main) + padW, height = (vertical ? main : cross) + padH;
        // chooseSize lets an EXACTLY spec win, caps the content size under AT_MOST and otherwise
        // takes the larger of content and minimum size.
        lm.setMeasuredDimension(RecyclerView.LayoutManager.chooseSize(widthSpec, width, lm.getMinimumWidth()),
                RecyclerView.LayoutManager.chooseSize(heightSpec, height, lm.getMinimumHeight()));
    }
}
