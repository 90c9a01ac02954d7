/*
 * The constructor places the popup at the bottom and looks up the title and list container,
 * relying on the layout from onCreateContentView already being in place. setProductNames builds
 * one inflated row per name, and a row's click dismisses the popup and reports the row's index.
 */
package app.lib.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * A bottom popup that lists product names under a title; tapping one closes it and hands its
 * position to the listener.
 */
public class PickerProductView extends BasePopupWindow {
    private final TextView titleView;
    private final LinearLayout listView;
    private OnProductSelectedListener onProductSelectedListener;

    public PickerProductView(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        titleView = findViewById(R.id.tvTitle);
        listView = findViewById(R.id.llList);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.common_popup_picker_product);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        onProductSelectedListener = listener;
    }

    public void setProductNames(List<String> names) {
        // Clearing first means a second call replaces the rows instead of appending. An empty list
        // leaves no rows, and a null list throws.
        listView.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            // A copy of i for the click lambda, so tapping the third row reports 2.
            final int position = i;
            TextView item = (TextView) View.inflate(getContext(), R.layout.common_item_picker_product, null);
            item.setText(names.get(i));
            item.setOnClickListener(v -> {
                // The popup closes before the listener runs, and still closes when no listener is
                // set.
                dismiss();
                if (onProductSelectedListener != null) {
                    onProductSelectedListener.onProductSelected(position);
                }
            });
            listView.addView(item);
        }
    }

    public interface OnProductSelectedListener {
        void onProductSelected(int position);
    }
}
