/*
 * Binds each TradeProfitBean to a pos_item_trade_profit row, showing the profit month, the posting
 * date and the self profit amount passed through formatCentsWithYuanUnit.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.TradeProfitBean;

import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;

public final class TradeProfitAdapter extends BaseQuickAdapter<TradeProfitBean, BaseViewHolder> {
    public TradeProfitAdapter() {
        super(R.layout.pos_item_trade_profit);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TradeProfitBean tradeProfitBean) {
        baseViewHolder.setText(R.id.tv_profit_time, DateUtils.convertDateFormat(tradeProfitBean.getTradeMonth(), "yyyyMM", "yyyy年MM月分润"));
        // The label text is part of the output pattern, so label and date come from one
        // conversion; e.g. 20240315 is meant to come out as 入账时间: 2024-03-15.
        baseViewHolder.setText(R.id.tv_enter_time, DateUtils.convertDateFormat(tradeProfitBean.getTradeDate(), "yyyyMMdd", "入账时间: yyyy-MM-dd"));
        baseViewHolder.setText(R.id.tv_amount, CommonUtils.formatCentsWithYuanUnit(tradeProfitBean.getSelfProfitAmount()));
    }
}
