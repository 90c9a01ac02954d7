/*
 * Binds paged merchant trade records, one row per trade showing its formatted amount and date;
 * LoadMoreModule lets the list attach the library's load-more footer.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.MerchantTradeBean;

import app.util.misc.CommonUtils;

public final class MerchantTradeAdapter extends BaseQuickAdapter<MerchantTradeBean, BaseViewHolder> implements LoadMoreModule {

    public MerchantTradeAdapter() {
        super(R.layout.helper_rv_merchant_trade_record_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantTradeBean item) {
        helper.setText(R.id.tv_amt, CommonUtils.formatCentsGrouped(item.getTradeAmount()) + "元");
        // The date is shown as String.valueOf of the raw value, with no reformatting.
        helper.setText(R.id.tv_time, String.valueOf(item.getTradeDate()));
    }
}
