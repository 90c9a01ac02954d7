/*
 * Renders each trade performance row as a product name next to its trade amount, formatted for
 * display by the shared CommonUtils helper.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.PerformanceTradeBean;

import app.util.misc.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PerformanceTradeAdapter extends BaseQuickAdapter<PerformanceTradeBean, BaseViewHolder> {
    public PerformanceTradeAdapter() {
        super(R.layout.pos_item_performance_trade);
    }

    @Override
    public void convert(BaseViewHolder helper, PerformanceTradeBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        helper.setText(R.id.tv_pos_name, item.getProductName());
        // The amount is not shown raw: formatCentsPlainLong turns it into display text, the same
        // helper ReachRewardDetailListAdapter uses for reward amounts.
        helper.setText(R.id.tv_num, CommonUtils.formatCentsPlainLong(item.getTradeAmt()));
    }
}
