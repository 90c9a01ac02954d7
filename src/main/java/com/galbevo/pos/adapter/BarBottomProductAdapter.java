/*
 * Shows a list of text items where one position looks selected. Every row puts its text into both
 * a normal view and a selected view. convert then hides one of the two by comparing the row's
 * adapter position with selectedPosition.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;

public final class BarBottomProductAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BarBottomProductAdapter() {
        super(R.layout.pos_item_bar_bottom_produuct,null);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvNormal,item);
        helper.setText(R.id.tvSelect,item);
        if (helper.getAdapterPosition() == selectedPosition){
            helper.setGone(R.id.flNormal,true);
            helper.setGone(R.id.flSelect,false);
        }else {
            helper.setGone(R.id.flNormal,false);
            helper.setGone(R.id.flSelect,true);
        }

    }

    /**
     * Starts at 0, so the first item looks selected until it is changed. setSelectedPosition only
     * stores the value, so rows change their look only when they are bound again.
     */
    public int selectedPosition;

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


}
