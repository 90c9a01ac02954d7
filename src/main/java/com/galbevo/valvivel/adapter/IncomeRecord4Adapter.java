/*
 * Binds each DayIncomeBean row to the galdavel_rv_income_record_item4 layout, showing the
 * applicant and mobile, the monthly amount, the product name with an optional order-type suffix, a
 * plus-prefixed reward, and an icon chosen from getOperatorType.
 */
package com.galbevo.valvivel.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.valvivel.R;
import com.galbevo.valvivel.entity.DayIncomeBean;

import app.util.misc.CommonUtils;

public final class IncomeRecord4Adapter extends HcBaseQuickAdapter<DayIncomeBean, BaseViewHolder> {

    public IncomeRecord4Adapter() {
        super(R.layout.galdavel_rv_income_record_item4);
    }

    @Override
    public void convert(BaseViewHolder helper, DayIncomeBean item) {
        // The order-type message is appended in full-width parentheses only when TextUtils.isEmpty
        // reports it non-empty, so a null or empty message leaves the product name bare.
        helper.setText(R.id.tvPeople, "申请人：" + item.getApplyerName() + " " + item.getApplyerMobile())
                .setText(R.id.tvExplain, "月套餐：" + CommonUtils.formatCentsWithYuanUnit(item.getMonthlyAmt()))
                .setText(R.id.tvChannelName, item.getProName() + (TextUtils.isEmpty(item.getOrderTypeMsg()) ? "" : "（" + item.getOrderTypeMsg() + "）"))
                .setText(R.id.tvIncome, "+" + CommonUtils.formatCentsPlainLong(item.getRwdAmt()));
        // Codes 100, 200, 300 and 400 each pick their own drawable. Any other code, 0 included,
        // falls back to galdavel_ic_yidong, the same icon as 100, so ivIcon is set on every bind
        // of a reused holder.
        switch (item.getOperatorType()) {
            case 100:
                helper.setImageResource(R.id.ivIcon, R.drawable.galdavel_ic_yidong);
                break;
            case 200:
                helper.setImageResource(R.id.ivIcon, R.drawable.galdavel_ic_liantong);
                break;
            case 300:
                helper.setImageResource(R.id.ivIcon, R.drawable.galdavel_ic_dianxin);
                break;
            case 400:
                helper.setImageResource(R.id.ivIcon, R.drawable.galdavel_ic_guangdian);
                break;
            default:
                helper.setImageResource(R.id.ivIcon, R.drawable.galdavel_ic_yidong);
        }
    }
}
