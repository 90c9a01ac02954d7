package com.galbevo.xflm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.WithdrawRecordBean;

import app.util.misc.CommonUtils;

/**
 * 提现记录: one withdrawal a row, with its amount, the time it was asked for and its state.
 */
public final class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawRecordBean, BaseViewHolder> {
    public WithdrawRecordAdapter() {
        super(R.layout.item_withdraw_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawRecordBean item) {
        holder.setText(R.id.tvAmount, CommonUtils.formatCentsWithYuanUnit(item.getCashApplyAmt()))
                .setText(R.id.tvTime, item.getApplyTime())
                .setText(R.id.tvState, item.getCashStatusMsg());
    }
}
