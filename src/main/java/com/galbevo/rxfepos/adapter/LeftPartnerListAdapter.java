/*
 * Shows partner names in a side list where one row is drawn as selected. convert compares each
 * row's adapter position with selectedPosition, and setNewData resets the selection to the first
 * row. convert runs only when a row is bound, so a caller that changes selectedPosition must
 * refresh the affected rows.
 */
package com.galbevo.rxfepos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.rxfepos.R;

import androidx.core.content.ContextCompat;

import java.util.List;

public final class LeftPartnerListAdapter extends BaseQuickAdapter<PartnerInfoBean, BaseViewHolder> {
    public int selectedPosition = 0;

    public LeftPartnerListAdapter() {
        super(R.layout.rxfepos_item_left_partner, null);
    }

    @Override
    public void convert(BaseViewHolder helper, PartnerInfoBean item) {
        int i = helper.getAdapterPosition();
        // Both branches set the text colour, background and line, because a recycled row would
        // otherwise keep the other state's styling.
        if (this.selectedPosition == i) {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), R.color.common_theme_color));
            helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            // The v_line view is hidden on the selected row and shown on every other row.
            helper.setGone(R.id.v_line, true);
        } else {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
            helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_bg));
            helper.setGone(R.id.v_line, false);
        }
        helper.setText(R.id.tv_name, item.getBuddyName());
    }

    @Override
    public void setNewData(List<PartnerInfoBean> data) {
        super.setNewData(data);
        // The reset happens after the new list is stored, so a fresh list always starts with its
        // first row selected, even when the list is empty.
        this.selectedPosition = 0;
    }
}
