/*
 * Binds one merchant trade row: the merchant name and the trade amount. The amount goes through
 * CommonUtils.formatCentsWithYuanUnit, the same helper the partner pie view uses for its total.
 */
package com.galbevo.rxfepos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.rxfepos.R;
import com.galbevo.helper.entity.MerchantTradeDetail;

import app.util.misc.CommonUtils;

public final class MerchantTradeDetailAdapter extends BaseQuickAdapter<MerchantTradeDetail, BaseViewHolder> {
    public MerchantTradeDetailAdapter() {
        super(R.layout.rxfepos_item_merchant_trade_detail, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantTradeDetail item) {
        helper.setText(R.id.tv_mer_name, item.getMerName());
        helper.setText(R.id.tv_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.getTradeAmount()));
    }
}
