/*
 * Binds each row of the pos_item_performance_add_merchant layout to a product name and to that
 * month's registered and activated merchant counts.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.PerformanceAddMerchantBean;

import kotlin.jvm.internal.Intrinsics;

public final class PerfomanceAddMerchantAdapter extends BaseQuickAdapter<PerformanceAddMerchantBean, BaseViewHolder> {

    public PerfomanceAddMerchantAdapter() {
        super(R.layout.pos_item_performance_add_merchant);
    }

    @Override
    public void convert(BaseViewHolder helper, PerformanceAddMerchantBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        helper.setText(R.id.tvPosName, item.getProductName());
        // String concatenation appends the 户 unit, so a registered count of 12 shows as 12户; the
        // activated count below gets the same suffix.
        helper.setText(R.id.tvMerNum, item.getMonthMerRegNum() + "户");
        helper.setText(R.id.tvActMerNum, item.getMonthMerActNum() + "户");
    }
}
