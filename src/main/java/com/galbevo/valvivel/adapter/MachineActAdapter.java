/*
 * Binds each MachineBindBean to the galdavel_rv_act_machine_item layout, showing the SN with an
 * "NO." prefix, the merchant name and mobile, the bind time, and the month and total trade
 * amounts.
 */
package com.galbevo.valvivel.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.valvivel.R;
import com.galbevo.valvivel.entity.MachineBindBean;

import app.util.misc.CommonUtils;

public final class MachineActAdapter extends HcBaseQuickAdapter<MachineBindBean, BaseViewHolder> {
    public MachineActAdapter() {
        super(R.layout.galdavel_rv_act_machine_item);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineBindBean item) {
        // Both trade amounts pass through formatCentsPlainLong and appear with no unit or sign,
        // unlike the plus-prefixed rewards of the income adapters.
        helper.setText(R.id.tvCardNo, "NO." + item.getSnNo())
                .setText(R.id.tvPeople, item.getMerRealName() + " " + item.getMerMobile())
                .setText(R.id.tvActTime, "绑定时间：" + item.getBindTime())
                .setText(R.id.tvMonthIncome, String.valueOf(CommonUtils.formatCentsPlainLong(item.getMonthTradeAmt())))
                .setText(R.id.tvTotalIncome, String.valueOf(CommonUtils.formatCentsPlainLong(item.getAllTradeAmt())));
    }
}
