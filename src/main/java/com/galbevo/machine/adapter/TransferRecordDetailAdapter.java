/*
 * Renders each machine in a transfer record as its SN and type message through the shared base
 * adapter.
 */
package com.galbevo.machine.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineDetailBean;

public final class TransferRecordDetailAdapter extends HcBaseQuickAdapter<MachineDetailBean, BaseViewHolder> {

    public TransferRecordDetailAdapter() {
        super(R.layout.machine_rv_transfer_record_detail_item);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineDetailBean item) {
        // setText returns the holder, so both fields are set in one chain. String.valueOf shows a
        // null value as the text null.
        helper.setText(R.id.tvSn, String.valueOf(item.getSnNo()))
                .setText(R.id.tvMachineType, String.valueOf(item.getSnTypeMsg()));
    }

}
