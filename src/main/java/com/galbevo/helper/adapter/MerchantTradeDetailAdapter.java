/*
 * Binds one row per merchant in a trade breakdown, showing the merchant name and the trade amount
 * formatted by formatCentsGrouped.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.MerchantTradeDetail;

import app.util.misc.CommonUtils;

public final class MerchantTradeDetailAdapter extends BaseQuickAdapter<MerchantTradeDetail, BaseViewHolder> {

    public MerchantTradeDetailAdapter() {
        super(R.layout.helper_rv_merchant_trade_detail_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantTradeDetail item) {
        helper.setText(R.id.tv_mer_name, item.getMerName());
        // Unlike the trade record list, no unit is appended to the amount here.
        helper.setText(R.id.tv_trade_amount, CommonUtils.formatCentsGrouped(item.getTradeAmount()));
    }
}
