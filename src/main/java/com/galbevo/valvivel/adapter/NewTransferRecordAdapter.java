/*
 * Binds each MachineDetailBean transfer record to galdavel_rv_transfer_record_item, showing the
 * operation date and receiving partner, the product name and the transfer count.
 */
package com.galbevo.valvivel.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.valvivel.R;
import com.galbevo.machine.entity.MachineDetailBean;

import app.util.misc.DateUtils;

public final class NewTransferRecordAdapter extends HcBaseQuickAdapter<MachineDetailBean, BaseViewHolder> {
    public NewTransferRecordAdapter() {
        super(R.layout.galdavel_rv_transfer_record_item);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineDetailBean item) {
        // DateUtils.convertDateFormat rewrites the operate date from yyyy-MM-dd HH:mm:ss to
        // yyyy-MM-dd, which drops the time. The partner name and number follow, separated by a
        // space.
        helper.setText(R.id.tvInfoDesc, DateUtils.convertDateFormat(item.getOperateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + "划拨至：" + item.getTransferBuddyName() + " " + item.getTransferBuddyNo())
                .setText(R.id.tvProductName, String.valueOf(item.getProductName()))
                .setText(R.id.tvNum, String.valueOf(item.getTransferNum()));
    }
}
