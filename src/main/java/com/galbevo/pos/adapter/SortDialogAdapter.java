/*
 * Renders sort options in a dialog as HcTextView items labelled by getNameString. An item whose
 * getBoolean flag is true gets a tinted theme fill, a theme stroke and theme text; the others get
 * the normal fill, a stroke of the same color and the unselected text color. The styling follows
 * the bean flags alone, so to move the selection a caller must update the flags and notify the
 * adapter.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.RankDataBean;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class SortDialogAdapter extends BaseQuickAdapter<RankDataBean, BaseViewHolder> {
    public SortDialogAdapter() {
        super(R.layout.pos_item_dialog);
    }

    @Override
    public void convert(BaseViewHolder helper, RankDataBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        HcTextView view = helper.getView(R.id.dialog_item_textview);
        if (view != null) {
            view.setText(item.getNameString());
        }

        // The flag is read on every bind, so the same recycled view may be restyled either way.
        if (item.getBoolean()) {
            if (view != null) {
                view.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_theme_color_1a_alpha));
            }
            if (view != null) {
                // The stroke width is 1 in both branches; only the stroke color differs.
                view.setStrokeWidth(1.0F);
            }
            if (view != null) {
                view.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            }
            if (view != null) {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            }
            if (view != null) {
                // refresh stays the last call in each branch so it sees every value set above.
                view.refresh();
            }
        } else {
            // The fill is set again in this branch because a recycled view may still carry the
            // selected tint.
            if (view != null) {
                view.setSolidColor(ContextCompat.getColor(getContext(), R.color.pos_dialog_normal_sold));
            }

            if (view != null) {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.pos_dialog_unselect_text));
            }
            if (view != null) {
                view.setStrokeWidth(1.0F);
            }
            if (view != null) {
                // The stroke color equals the fill color set above, so an unselected item's border
                // blends into its background.
                view.setStrokeColor(ContextCompat.getColor(getContext(), R.color.pos_dialog_normal_sold));
            }
            if (view != null) {
                // Called after all four setters, so the view redraws with the complete unselected
                // style.
                view.refresh();
            }

        }

    }
}
