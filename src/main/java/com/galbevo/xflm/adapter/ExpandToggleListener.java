/*
 * A click handler that toggles a detail panel between shown and hidden. It updates a text label
 * and an icon each time, so they always describe the action the next click will take.
 * DirectProfitAdapter creates one for each bind and also calls it directly to collapse a recycled
 * row.
 */
package com.galbevo.xflm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.xflm.R;

public final class ExpandToggleListener implements View.OnClickListener {

    /**
     * These are the three views changed together on each toggle. They are fixed when the listener
     * is built.
     */
    public final View val$detailView;
    public final TextView val$toggleText;
    public final ImageView val$toggleIcon;

    public ExpandToggleListener(View detailView, TextView toggleText, ImageView toggleIcon) {

        this.val$detailView = detailView;
        this.val$toggleText = toggleText;
        this.val$toggleIcon = toggleIcon;
    }

    @Override
    public final void onClick(View view) {

        // 0 is View.VISIBLE, so both INVISIBLE and GONE count as collapsed and lead to expanding.
        if (val$detailView.getVisibility() != 0) {
            val$detailView.setVisibility(View.VISIBLE);
            this.val$toggleText.setText("收起");
            this.val$toggleIcon.setImageResource(R.drawable.close_yellow);
        } else {
            // Collapsing uses GONE, so the hidden panel gives up its space in the layout.
            val$detailView.setVisibility(View.GONE);
            this.val$toggleText.setText("展开详情");
            this.val$toggleIcon.setImageResource(R.drawable.arrow_yellow);
        }
    }
}
