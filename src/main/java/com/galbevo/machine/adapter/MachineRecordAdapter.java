/*
 * Binds machine application records into rows showing order number, status, machine count,
 * creation time and address, with the status text and colour chosen by applyStatus.
 */
package com.galbevo.machine.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineRecordBean;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class MachineRecordAdapter extends BaseQuickAdapter<MachineRecordBean, BaseViewHolder> {
    public MachineRecordAdapter() {
        super(R.layout.machine_item_record, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineRecordBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setText(R.id.tvOrderNo, "订单号:  " + item.getOrderNo());
        // 0 is pending in orange, 1 is success in the app text colour, 2 is failure in red; any
        // other value sets neither text nor colour, so a recycled row keeps the previous item's
        // status.
        switch (item.getApplyStatus()) {
            case 0:
                helper.setTextColor(R.id.tvStatus, Color.parseColor("#FF8C1C"));
                helper.setText(R.id.tvStatus, "待审核");
                break;
            case 1:
                helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
                helper.setText(R.id.tvStatus, "申请成功");
                break;
            case 2:
                helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.audit_red));
                helper.setText(R.id.tvStatus, "申请失败");
                break;
            default:
                break;

        }
        // The count is followed by the unit character, so 3 shows as 3台.
        helper.setText(R.id.tvNum, item.getMachineNum() + "台");
        helper.setText(R.id.tvTime, String.valueOf(item.getCreateDate()));
        helper.setText(R.id.tvAddress, "地址:  " + item.getAddress());
    }
}
