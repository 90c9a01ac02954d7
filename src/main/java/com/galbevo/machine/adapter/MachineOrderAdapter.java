/*
 * Binds cycle swap machine entries into simple order rows with the serial number and a label that
 * is the purchase text for machineType 0 and the gift text for any other value.
 */
package com.galbevo.machine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.CycleMachineBean;

import kotlin.jvm.internal.Intrinsics;

public final class MachineOrderAdapter extends BaseQuickAdapter<CycleMachineBean.SwapSnListBean, BaseViewHolder> {
    public MachineOrderAdapter() {
        super(R.layout.machine_item_apply_order, null);
    }

    @Override
    public void convert(BaseViewHolder helper, CycleMachineBean.SwapSnListBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setText(R.id.tvSn, "SN号：" + item.getSwapSnNo());

        // Any non-zero type, not only 1, falls into the gift label.
        if (item.getMachineType() == 0) {
            helper.setText(R.id.tvType, "购买机");
        } else {
            helper.setText(R.id.tvType, "赠送机");
        }
    }
}
