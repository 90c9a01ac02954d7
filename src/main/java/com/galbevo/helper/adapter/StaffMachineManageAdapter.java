/*
 * Binds a compact machine row with the SN behind a fixed label, plus optional policy and rate
 * tags; no type, time or transfer fields are shown here.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.HelperMachineDetail;

public final class StaffMachineManageAdapter extends
    HcBaseQuickAdapter<HelperMachineDetail, BaseViewHolder> {

    public StaffMachineManageAdapter() {
        super(R.layout.helper_rv_staff_machine_manage_item);
    }

    @Override
    public void convert(BaseViewHolder holder, HelperMachineDetail item) {
        holder.setText(R.id.tvSn, "SN号：" + item.getSnNo());
        CharSequence policyName = item.getPolicyName();
        // Each tag is hidden when its text is null or empty and shown otherwise; String.valueOf
        // turns the CharSequence into the text set on the view.
        if (policyName == null || policyName.length() == 0) {
            holder.setGone(R.id.tvPolicy, true);
        } else {
            holder.setGone(R.id.tvPolicy, false);
            holder.setText(R.id.tvPolicy, String.valueOf(item.getPolicyName()));
        }
        CharSequence rateName = item.getRateName();
        if (rateName == null || rateName.length() == 0) {
            holder.setGone(R.id.tvRate, true);
        } else {
            holder.setGone(R.id.tvRate, false);
            holder.setText(R.id.tvRate, String.valueOf(item.getRateName()));
        }
    }
}
