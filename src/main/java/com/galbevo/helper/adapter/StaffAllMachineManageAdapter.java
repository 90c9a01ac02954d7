/*
 * Binds machine transfer records showing the SN, type, the fromUserName value after a fixed label,
 * operate time, and policy and rate tags that appear only when their text is non-empty. Unlike the
 * detail list, the tags get no brand-based coloring.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.HelperMachineDetail;

public final class StaffAllMachineManageAdapter extends HcBaseQuickAdapter<HelperMachineDetail, BaseViewHolder> {

    public StaffAllMachineManageAdapter() {
        super(R.layout.helper_rv_staff_all_machine_manage_item);
    }

    @Override
    public void convert(BaseViewHolder holder, HelperMachineDetail item) {
        holder.setText(R.id.tv_sn, "SN: " + item.getSnNo());
        int tvMachineType = R.id.tv_machine_type;
        String machineTypeMsg = item.getMachineTypeMsg();
        // A null type message is shown as empty text.
        if (machineTypeMsg == null) {
            machineTypeMsg = "";
        }
        holder.setText(tvMachineType, machineTypeMsg);
        holder.setText(R.id.tv_transfer_Name, "来自:" + item.getFromUserName());
        holder.setText(R.id.tv_time, item.getOperateDate());
        CharSequence policyName = item.getPolicyName();
        // Policy and rate are checked independently, and each branch sets visibility explicitly,
        // so a recycled row drops any tag its new item lacks.
        if (policyName == null || policyName.length() == 0) {
            holder.setGone(R.id.tvPolicyName, true);
        } else {
            holder.setGone(R.id.tvPolicyName, false);
            holder.setText(R.id.tvPolicyName, String.valueOf(item.getPolicyName()));
        }
        CharSequence rateName = item.getRateName();
        if (rateName == null || rateName.length() == 0) {
            holder.setGone(R.id.tvRateName, true);
        } else {
            holder.setGone(R.id.tvRateName, false);
            holder.setText(R.id.tvRateName, String.valueOf(item.getRateName()));
        }
    }
}
