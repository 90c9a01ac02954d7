// Stand-in for recyclerview-flexibledivider (not served): draws a line under each item but the
// last, inset by the given left and right margins.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * getItemOffsets reserves size pixels below every item except the one at the last adapter
 * position. onDraw fills that gap with the drawable or the paint colour, following the child's
 * bottom margin and translation.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final int left, right;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        left = builder.left;
        right = builder.right;
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int l = parent.getPaddingLeft() + left, r = parent.getWidth() - parent.getPaddingRight() - right;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin + (int) child.getTranslationY();
            if (drawable != null) {
                drawable.setBounds(l, top, r, top + size);
                drawable.draw(c);
            } else {
                c.drawRect(l, top, r, top + size, paint);
            }
        }
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int left, right;

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(int left, int right) {
            this.left = left;
            this.right = right;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
