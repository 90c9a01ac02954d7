/*
 * Adds a fixed gap before each RecyclerView item except the one at adapter position 0, so spacing
 * appears only between items. Orientation 0 puts the gap on top, orientation 1 on the left, and
 * right and bottom offsets are always zeroed.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int orientation;

    public ItemOffsetDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        rect.right = 0;
        rect.bottom = 0;
        // Orientation values other than 0 or 1 leave left and top untouched and add no spacing.
        int i = this.orientation;
        if (i == 0) {
            rect.left = 0;
            if (recyclerView.getChildAdapterPosition(view) != 0) {
                rect.top = this.spacing;
                return;
            }
            return;
        }
        if (i == 1) {
            rect.top = 0;
            // With orientation 1 and spacing 8, the item at position 1 gets left = 8, while
            // position 0 gets none.
            if (recyclerView.getChildAdapterPosition(view) != 0) {
                rect.left = this.spacing;
            }
        }
    }
}
