/*
 * Binds partner names into a side list and highlights the row whose adapter position equals
 * selectedPosition with a white background, theme-coloured text and a visible line. Other rows get
 * muted text and the common background. Changing selectedPosition does not redraw rows by itself,
 * so callers must notify the adapter.
 */
package com.galbevo.dpos.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.dpos.R;

import java.util.List;

public final class LeftPartnerListAdapter extends BaseQuickAdapter<PartnerInfoBean, BaseViewHolder> {
    public int selectedPosition;

    public LeftPartnerListAdapter() {
        super(R.layout.dpos_item_left_partner, null);
    }

    @Override
    public void convert(BaseViewHolder helper, PartnerInfoBean item) {
        int adapterPosition = helper.getAdapterPosition();
        // Both branches set every style, because recycled holders may still carry the other row
        // state.
        if (this.selectedPosition == adapterPosition) {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), R.color.common_theme_color));
            helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            helper.setGone(R.id.v_line, false);
        } else {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
            helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_bg));
            helper.setGone(R.id.v_line, true);
        }
        helper.setText(R.id.tv_name, item.getBuddyName());
    }

    @Override
    public void setNewData(List<PartnerInfoBean> list) {
        super.setNewData(list);
        // Each new list starts with its first row selected; for an empty list, 0 points at no row.
        this.selectedPosition = 0;
    }
}
