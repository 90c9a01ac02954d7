/*
 * The content is a plain vertical LinearLayout built in onCreateContentView. setItems fills it
 * with one 50 dp row per string, plus a final cancel row. A tap on an item only reports its index
 * to the listener and leaves the popup open; the cancel row dismisses it.
 */
package app.core.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom menu of text items (e.g. save / copy an image) with a cancel row; a tap reports the
 * item's position.
 */
public class ImageMenuPopup extends BasePopupWindow {
    private LinearLayout list;
    private OnItemClickListener listener;

    public ImageMenuPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
    }

    @Override
    public View onCreateContentView() {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        return list;
    }

    /**
     * Relies on the list made by onCreateContentView. Old rows are removed first, so calling this
     * again replaces the menu instead of adding to it.
     */
    public void setItems(String[] items) {
        list.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so that each lambda keeps its own index; for example, the
            // second item reports 1.
            final int position = i;
            addRow(items[i], v -> {
                if (listener != null) listener.onItemClick(position);
            });
        }
        addRow("取消", v -> dismiss());
    }

    private void addRow(String text, View.OnClickListener click) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(0xFF333333);
        row.setGravity(Gravity.CENTER);
        row.setOnClickListener(click);
        // -1 is MATCH_PARENT width; the height is 50 dp in pixels, e.g. 150 px at density 3.
        list.addView(row, new LinearLayout.LayoutParams(-1, (int) (50 * getContext().getResources().getDisplayMetrics().density)));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
