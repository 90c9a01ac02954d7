/*
 * Binds each DayIncomeBean row to the galdavel_rv_income_record_item3 layout, showing the
 * applicant name with getApplyerMobileStr, the loan amount through
 * CommonUtils.formatCentsWithYuanUnit, the channel name and the reward.
 */
package com.galbevo.valvivel.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.valvivel.R;
import com.galbevo.valvivel.entity.DayIncomeBean;

import app.util.misc.CommonUtils;

public final class IncomeRecord3Adapter extends HcBaseQuickAdapter<DayIncomeBean, BaseViewHolder> {

    public IncomeRecord3Adapter() {
        super(R.layout.galdavel_rv_income_record_item3);
    }

    @Override
    public void convert(BaseViewHolder helper, DayIncomeBean item) {
        // The reward is always shown with a leading plus sign and goes through
        // formatCentsPlainLong, so it has no unit, unlike the loan amount line above it.
        helper.setText(R.id.tvPeople, "申请人：" + item.getApplyerName() + " " + item.getApplyerMobileStr())
                .setText(R.id.tvExplain, "首贷金额：" + CommonUtils.formatCentsWithYuanUnit(item.getLoanAmt()))
                .setText(R.id.tvChannelName, String.valueOf(item.getChanLoanName()))
                .setText(R.id.tvIncome, "+" + CommonUtils.formatCentsPlainLong(item.getRwdAmt()));
    }
}
