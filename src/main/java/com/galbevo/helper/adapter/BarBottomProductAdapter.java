/*
 * Shows product names in a bottom bar. Each row holds the name in both a normal frame and a
 * selected frame, and only the frame matching selectedPosition is visible.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 底部栏产品选择 适配器
 *
 */
public final class BarBottomProductAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected. The setter only assigns, so rows change
     * only after the caller triggers a rebind.
     */
    public int selectedPosition;

    public BarBottomProductAdapter() {
        super(R.layout.helper_item_bar_bottom_produuct);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        // Both texts are filled so that whichever frame is visible shows the name.
        helper.setText(R.id.tvNormal, item);
        helper.setText(R.id.tvSelect, item);
        // Every bind sets both frames explicitly, so a recycled row cannot keep its previous
        // selected look.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setGone(R.id.flNormal, true);
            helper.setGone(R.id.flSelect, false);
        } else {
            helper.setGone(R.id.flNormal, false);
            helper.setGone(R.id.flSelect, true);
        }
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
