/*
 * Fills each reach reward detail row with the merchant name, the formatted reward amount, and a
 * line combining the rebate type with its rule name.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.ReachRewardDetailBean;

import app.util.misc.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

/*
 * 达标奖励详情列表
 */
public final class ReachRewardDetailListAdapter extends BaseQuickAdapter<ReachRewardDetailBean, BaseViewHolder> {
    public ReachRewardDetailListAdapter() {
        super(R.layout.pos_item_reach_reward);
    }

    @Override
    public void convert(BaseViewHolder helper, ReachRewardDetailBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        helper.setText(R.id.tv_mer_name, item.getMerchantName());
        // The standard reward goes through formatCentsPlainLong, the same formatter
        // PerformanceTradeAdapter uses for its amounts.
        helper.setText(R.id.tv_amount, CommonUtils.formatCentsPlainLong(item.getStandardReward()));

        // Puts the rule name in parentheses after the type, so type A with rule B shows as A(B).
        helper.setText(R.id.tv_content, item.getRebateTypeMsg() + "(" + item.getRebateRuleName() + ")");

    }
}
