/*
 * Builds a RecyclerView.ItemDecoration that leaves a gap of size pixels to the right of and below
 * each child and paints that gap in color. setSize and setColor chain and are meant to be called
 * before build. build copies both values, so setter calls made afterwards do not change a
 * decoration that has already been built.
 */
package app.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a list divider: a gap of the given size after and below each item, painted in the given
 * colour.
 */
public class DividerItemDecoration {
    private int size;
    private int color;

    public DividerItemDecoration(Context context) {
    }

    public DividerItemDecoration setSize(int size) {
        this.size = size;
        return this;
    }

    public DividerItemDecoration setColor(int color) {
        this.color = color;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int gap = size;
        final Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The right and bottom offsets reserve exactly the space onDraw paints. Left and
                // top stay 0, so there is no gap before the first row or column.
                outRect.set(0, 0, gap, gap);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The right strip runs down to bottom + gap, so it also fills the corner where
                    // it meets the bottom strip. For example, gap 2 on a child with right 100 and
                    // bottom 50 paints x 100..102 down to y 52.
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + gap, child.getBottom() + gap, paint);
                    // The bottom strip spans only the child's own width, because the corner is
                    // already painted by the right strip.
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + gap, paint);
                }
            }
        };
    }
}
