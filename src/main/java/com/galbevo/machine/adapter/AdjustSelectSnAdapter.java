/*
 * Shows serial-number strings as rows and marks at most one row with a check icon, chosen by
 * position through selectedPosition; setNewData clears the mark.
 */
package com.galbevo.machine.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.machine.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AdjustSelectSnAdapter extends HcBaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means no row is marked; any other value is an adapter position.
     */
    public int selectedPosition = -1;

    public AdjustSelectSnAdapter() {
        super(R.layout.machine_item_adjust_select_sn);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setVisible(R.id.ivCheck, true);
        } else {
            helper.setVisible(R.id.ivCheck, false);
        }

        helper.setText(R.id.tvSn, "SN：" + item);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the index only; rows redraw with it once the caller notifies the adapter.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void setNewData(List<String> list) {
        super.setNewData(list);
        // Reset after the list is replaced so an old index marks nothing in the new one.
        selectedPosition = -1;
    }
}
