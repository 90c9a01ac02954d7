/*
 * A dialog whose content is a single vertical LinearLayout. setTypes rebuilds it with one
 * centered, padded TextView row per string. A tap on a row reports that row's index to the
 * listener and then dismisses the dialog.
 */
package com.core.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog listing types, one row each; a tapped row is handed to the listener by its position and
 * the dialog closes.
 */
public class TypePickerPopup extends Dialog {
    private final LinearLayout list;
    private OnTypeSelectListener listener;

    public interface OnTypeSelectListener {
        void onTypeSelect(int position);
    }

    public TypePickerPopup(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
    }

    public void setTypes(String[] types) {
        // Clearing first lets setTypes be called again without stacking the rows from an earlier
        // call.
        list.removeAllViews();
        for (int i = 0; i < types.length; i++) {
            // Copied into a final local so each click listener keeps its own row index.
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(types[i]);
            row.setGravity(Gravity.CENTER);
            // The padding of 30 is in raw pixels and is not scaled by screen density.
            row.setPadding(0, 30, 0, 30);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setTypes.
                    if (listener != null) {
                        listener.onTypeSelect(position);
                    }
                    dismiss();
                }
            });
            list.addView(row);
        }
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }
}
