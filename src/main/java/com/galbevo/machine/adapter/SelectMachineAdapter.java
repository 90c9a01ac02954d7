/*
 * Lists products with one checkbox for single selection, tracked by the public selectedPosition
 * field. Products that are not checkable are dimmed and cannot be clicked. Changing the selection
 * does not rebind rows by itself.
 */
package com.galbevo.machine.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.CycleMachineBean;

public final class SelectMachineAdapter extends BaseQuickAdapter<CycleMachineBean.ProductBean, BaseViewHolder> {

    /**
     * -1 means no product is selected, so no checkbox starts checked.
     */
    public int selectedPosition = -1;

    public SelectMachineAdapter() {
        super(R.layout.machine_item_select_product, null);
    }

    @Override
    public void convert(BaseViewHolder helper, CycleMachineBean.ProductBean item) {
        helper.setText(R.id.itemSelectTv, item.getProductName());
        CheckBox cb = helper.getView(R.id.cv_check);
        // The checked state is reassigned on every bind, so a recycled holder cannot keep an old
        // tick.
        cb.setChecked(selectedPosition == helper.getAdapterPosition());
        LinearLayout llRoot = helper.getView(R.id.rlContent);

        // Both branches set alpha and clickability, because a recycled row may come from the
        // opposite case. Unavailable items show at half opacity.
        if (item.isCheckAble()) {
            llRoot.setAlpha(1.0f);
            llRoot.setClickable(true);
        } else {
            llRoot.setAlpha(0.5f);
            llRoot.setClickable(false);
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This stores the index only. The caller must notify the adapter for the checkboxes to update.
     */
    public final void setSelectedPosition(int postion) {
        this.selectedPosition = postion;
    }
}
