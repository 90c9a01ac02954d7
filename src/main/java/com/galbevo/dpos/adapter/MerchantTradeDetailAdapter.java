/*
 * Fills each trade detail row with the merchant name and type message joined by a hyphen, and the
 * trade amount converted to display text by CommonUtils.formatCentsWithYuanUnit.
 */
package com.galbevo.dpos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.dpos.R;
import com.galbevo.helper.entity.MerchantTradeDetail;

import app.util.misc.CommonUtils;

public final class MerchantTradeDetailAdapter extends BaseQuickAdapter<MerchantTradeDetail, BaseViewHolder> {
    public MerchantTradeDetailAdapter() {
        super(R.layout.dpos_item_merchant_trade_detail, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantTradeDetail item) {
        // String concatenation turns a null part into the text "null", for example "Shop-null".
        helper.setText(R.id.tv_mer_name, item.getMerName() + "-" + item.getMerchantTypeMsg());
        helper.setText(R.id.tv_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.getTradeAmount()));
    }
}
