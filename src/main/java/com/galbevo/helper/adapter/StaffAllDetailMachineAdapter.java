/*
 * Binds machine records showing the SN, type, operate time, the toUserName value after a fixed
 * label, and an optional policy tag styled by brand type. applyTagStyle matches the one in
 * MachineUnbindAdapter: brandType 0 and 1 pick the tag-one or tag-two colors, and other values
 * leave the tag's colors as they were.
 */
package com.galbevo.helper.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.HelperMachineDetail;

public final class StaffAllDetailMachineAdapter extends BaseQuickAdapter<HelperMachineDetail, BaseViewHolder> {

    public StaffAllDetailMachineAdapter() {
        super(R.layout.helper_rv_staff_all_machine_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, HelperMachineDetail item) {
        // The copy icon is registered for child clicks during binding, so its taps reach the
        // child-click listener once rows are shown.
        addChildClickViewIds(R.id.ivCopy);
        // The remaining-days field is always blanked in this list.
        helper.setText(R.id.tv_remain_day, "");
        helper.setText(R.id.tv_sn, "SN: " + item.getSnNo());
        int tvMachineType = R.id.tv_machine_type;
        String machineTypeMsg = item.getMachineTypeMsg();
        if (machineTypeMsg == null) {
            machineTypeMsg = "";
        }
        helper.setText(tvMachineType, machineTypeMsg);
        helper.setText(R.id.tv_transfer_Name, "下发至:" + item.getToUserName());
        helper.setText(R.id.tv_time, item.getOperateDate());
        CharSequence policyName = item.getPolicyName();
        // With a non-empty policy name the tag is shown, filled and styled, and the method
        // returns; otherwise the tag is hidden.
        if (policyName != null && policyName.length() != 0) {
            helper.setGone(R.id.tvPolicyName, false);
            helper.setText(R.id.tvPolicyName, item.getPolicyName());
            applyTagStyle(item.getBrandType(), (HcTextView) helper.getView(R.id.tvPolicyName));
            return;
        }
        helper.setGone(R.id.tvPolicyName, true);
    }

    public final void applyTagStyle(int brandType, HcTextView hvTextView) {
        if (brandType != 0) {
            if (brandType == 1) {
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_color));
                return;
            }
            return;
        }
        hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_light_color));
        hvTextView.refresh();
        hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_color));
    }
}
