/*
 * Draws a list of partners by name with one row marked as selected. convert styles the row at
 * selectedPosition with the theme text color, a white background and a visible v_line, and every
 * other row with muted colors and the line gone; both branches set all three so reused rows lose
 * stale styling.
 */
package com.galbevo.mpos.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.mpos.R;

import java.util.List;

public final class LeftPartnerListAdapter extends BaseQuickAdapter<PartnerInfoBean, BaseViewHolder> {

    /**
     * 当前选择的代理商
     */
    public int selectedPosition;

    public LeftPartnerListAdapter() {
        super(R.layout.mpos_item_left_partner);
    }

    @Override
    public void convert(BaseViewHolder helper, PartnerInfoBean item) {
        int pos = helper.getAdapterPosition();
        if (selectedPosition == pos) {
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

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows repaint only when convert runs again, so the caller has to
     * refresh the list after changing it.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void setNewData(List<PartnerInfoBean> data) {
        super.setNewData(data);
        // New data always starts with the first row selected; with an empty list no row matches
        // position 0.
        selectedPosition = 0;
    }
}
