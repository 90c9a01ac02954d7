/*
 * Binds each ProfitSubsidy record to one pos_item_subsidy row: the three amount fields go through
 * CommonUtils.formatCentsWithYuanUnit, and the trade month becomes the row heading.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.ProfitSubsidy;

import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;

public final class SubsidyAdapter extends BaseQuickAdapter<ProfitSubsidy, BaseViewHolder> {
    public SubsidyAdapter() {
        super(R.layout.pos_item_subsidy);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ProfitSubsidy item) {
        baseViewHolder.setText(R.id.tvProfitSubsidyAmt, CommonUtils.formatCentsWithYuanUnit(item.getProfitSubsidyAmt()));
        baseViewHolder.setText(R.id.tvDirectProfitAmt, CommonUtils.formatCentsWithYuanUnit(item.getDirectProfitAmt()));
        baseViewHolder.setText(R.id.tvNotDirectProfitAmt, CommonUtils.formatCentsWithYuanUnit(item.getNotDirectProfitAmt()));
        // The month arrives as yyyyMM, e.g. 202403, and is rewritten to the 年/月 pattern before the
        // label text is appended, trailing space included.
        baseViewHolder.setText(R.id.tvTime, DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy年MM月") + "分润补贴 ");
    }
}
