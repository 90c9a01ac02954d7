/*
 * Renders transfer records as a line with time and recipient, a product name and a transferred
 * count.
 */
package com.galbevo.machine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineDetailBean;

public final class TransferRecordAdapter extends BaseQuickAdapter<MachineDetailBean, BaseViewHolder> {

    public TransferRecordAdapter() {
        super(R.layout.machine_item_transfer_record, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineDetailBean item) {
        // The operate date, a fixed label, and the recipient's name and number are joined into one
        // line. Any null part is concatenated as the text null.
        helper.setText(R.id.tvTime, item.getOperateDate() + "划拨至：" + item.getTransferBuddyName() + " " + item.getTransferBuddyNo());
        // String.valueOf turns the value into text whatever its type, so a null product name shows
        // as null.
        helper.setText(R.id.tvProductName, String.valueOf(item.getProductName()));
        helper.setText(R.id.tvNum, String.valueOf(item.getTransferNum()));
    }

}
