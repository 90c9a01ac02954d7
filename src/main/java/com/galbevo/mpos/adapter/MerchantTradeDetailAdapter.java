/*
 * Binds trade detail rows showing a merchant name and its trade amount.
 */
package com.galbevo.mpos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.mpos.R;
import com.galbevo.helper.entity.MerchantTradeDetail;

import app.util.misc.CommonUtils;

public final class MerchantTradeDetailAdapter extends BaseQuickAdapter<MerchantTradeDetail, BaseViewHolder> {

    public MerchantTradeDetailAdapter() {
        super(R.layout.mpos_item_merchant_trade_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantTradeDetail item) {
        CharSequence text = item.getMerName();
        helper.setText(R.id.tv_mer_name, text);
        // The raw trade amount is formatted through CommonUtils.formatCentsWithYuanUnit rather
        // than shown as stored.
        text = CommonUtils.formatCentsWithYuanUnit(item.getTradeAmount());
        helper.setText(R.id.tv_trade_amount, text);
    }
}
