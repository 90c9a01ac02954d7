/*
 * Shows a list of policies as selectable chips. At most one row, the one at selectedPosition, is
 * highlighted with the theme color, and -1 means nothing is highlighted.
 */
package com.galbevo.helper.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.helper.R;
import com.galbevo.machine.entity.PolicyBean;

import java.util.List;

public final class SelectActListAdapter extends BaseQuickAdapter<PolicyBean, BaseViewHolder> {

    public int selectedPosition = -1;

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Only stores the index; rows restyle when they are next bound, so the caller must notify the
     * adapter for the highlight to move.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public SelectActListAdapter() {
        super(R.layout.helper_item_select_act, null);
    }

    @Override
    public void setNewData(List<PolicyBean> list) {
        super.setNewData(list);
    }

    @Override
    public void convert(BaseViewHolder helper, PolicyBean item) {
        helper.setText(R.id.tvName, item.getPolicyName());
        HcTextView hvTextView = helper.getView(R.id.tvName);
        // Both branches set the fill and text color, so a recycled row never keeps an old
        // highlight; refresh is then called once for either case.
        if (this.selectedPosition == helper.getAdapterPosition()) {
            hvTextView.setSolidColor(Color.parseColor("#19FF502A"));
            hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
        } else {
            hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_bg));
            hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        }
        hvTextView.refresh();
    }
}
