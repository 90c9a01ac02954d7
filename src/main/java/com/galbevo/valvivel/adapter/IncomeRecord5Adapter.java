/*
 * Binds each DayIncomeBean row to the galdavel_rv_income_record_item5 layout, showing the
 * applicant, the apply time as returned, the bank name and a plus-prefixed reward.
 */
package com.galbevo.valvivel.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.valvivel.R;
import com.galbevo.valvivel.entity.DayIncomeBean;

import app.util.misc.CommonUtils;

public final class IncomeRecord5Adapter extends HcBaseQuickAdapter<DayIncomeBean, BaseViewHolder> {

    public IncomeRecord5Adapter() {
        super(R.layout.galdavel_rv_income_record_item5);
    }

    @Override
    public void convert(BaseViewHolder helper, DayIncomeBean item) {
        helper.setText(R.id.tvPeople, "申请人：" + item.getApplyerName() + " " + item.getApplyerMobile())
                .setText(R.id.tvExplain, "申请时间：" + item.getApplyTime())
                .setText(R.id.tvChannelName, String.valueOf(item.getApplyBank()))
                .setText(R.id.tvIncome, "+" + CommonUtils.formatCentsPlainLong(item.getRwdAmt()));
        // Every row gets the same galdavel_ic_bankcard_common icon whatever the item holds, where
        // IncomeRecord4Adapter picks the icon by operator type.
        helper.setImageResource(R.id.ivIcon, R.drawable.galdavel_ic_bankcard_common);
    }
}
