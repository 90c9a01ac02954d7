/*
 * Renders policy names as a single-choice list. The public selectedPosition decides which row gets
 * the theme highlight on each bind. Setting the position does not notify the adapter, so the
 * caller must also ask the list to rebind the affected rows.
 */
package com.galbevo.machine.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.PolicyBean;

import java.util.List;

public final class SelectActListAdapter extends BaseQuickAdapter<PolicyBean, BaseViewHolder> {

    /**
     * -1 means nothing is selected, because it never equals a holder's adapter position.
     */
    public int selectedPosition = -1;

    public SelectActListAdapter() {
        super(R.layout.machine_item_select_act, null);
    }

    @Override
    public void convert(BaseViewHolder helper, PolicyBean item) {
        int tvId = R.id.tvName;
        helper.setText(tvId, item.getPolicyName());
        HcTextView hcv = helper.getView(tvId);

        // The selected row gets the highlight background and theme text colour. Every other row is
        // reset to the default colours, so recycled views do not keep the highlight.
        if (selectedPosition == helper.getAdapterPosition()) {
            hcv.setSolidColor(Color.parseColor("#19FF502A"));
            hcv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
        } else {
            hcv.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_bg));
            hcv.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        }
        // refresh() is called once after either branch has set its colours.
        hcv.refresh();
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This only stores the value. No rows are redrawn until the caller notifies the adapter.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void setNewData(List<PolicyBean> data) {
        // This delegates straight to the superclass without extra handling.
        super.setNewData(data);
    }
}
