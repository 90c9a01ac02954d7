/*
 * Binds machine detail records into rows showing serial number, machine type, sender name,
 * operation date and an optional policy tag, and registers the copy icon for child clicks. The
 * policy tag is coloured by brandType through applyBrandStyle, which knows two brand values.
 */
package com.galbevo.machine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineDetailBean;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class AllDetailMachineAdapter extends BaseQuickAdapter<MachineDetailBean, BaseViewHolder> {
    public AllDetailMachineAdapter() {
        super(R.layout.machine_item_all_machine, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineDetailBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        addChildClickViewIds(R.id.ivCopy);

        // Cleared on every bind because a recycled row would otherwise keep text from an earlier
        // item.
        helper.setText(R.id.tv_remain_day, "");
        helper.setText(R.id.tv_sn, "SN: " + item.getSnNo());
        helper.setText(R.id.tv_machine_type, item.getMachineTypeMsg() != null ? item.getMachineTypeMsg() : "");
        helper.setText(R.id.tv_transfer_Name, "来自:"+item.getTransferBuddyName());
        helper.setText(R.id.tv_time, item.getOperateDate());

        // The tag appears only for a non-null, non-empty policy name; otherwise it is GONE and
        // takes no space.
        if (item.getPolicyName() != null && !item.getPolicyName().isEmpty()) {
            helper.setGone(R.id.tvPolicyName, false);
            helper.setText(R.id.tvPolicyName, item.getPolicyName());
            applyBrandStyle(item.getBrandType(), helper.getView(R.id.tvPolicyName));
        } else {
            helper.setGone(R.id.tvPolicyName, true);
        }
    }
    /**
     * Brand 0 and brand 1 each get a light background with a matching text colour; any other value
     * leaves the view's current colours as they are.
     */
    public final void applyBrandStyle(int brandType, HcTextView hvTextView) {
        Intrinsics.checkNotNullParameter(hvTextView, "hvTextView");
        switch (brandType) {
            case 0:
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_color));
                break;
            case 1:
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_color));
                break;
            default:
                break;
        }
    }
}
