/*
 * Binds each MerchantTradeDetail to galdavel_item_merchant_trade_detail, showing the merchant name
 * and the trade amount formatted by CommonUtils.formatCentsWithYuanUnit.
 */
package com.galbevo.valvivel.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.valvivel.R;
import com.galbevo.helper.entity.MerchantTradeDetail;

import app.util.misc.CommonUtils;

public final class MerchantTradeDetailAdapter extends HcBaseQuickAdapter<MerchantTradeDetail, BaseViewHolder> {
    public MerchantTradeDetailAdapter() {
        super(R.layout.galdavel_item_merchant_trade_detail);
    }

    @Override
    public void convert(BaseViewHolder holder, MerchantTradeDetail detail) {
        // Because of the null guards, a null detail passes null both as the name text and as the
        // amount given to the formatter.
        if (holder != null)
            holder.setText(R.id.tv_mer_name, detail != null ? detail.getMerName() : null);

        if (holder != null)
            holder.setText(R.id.tv_trade_amount, CommonUtils.formatCentsWithYuanUnit(detail != null ? detail.getTradeAmount() : null));
    }
}
