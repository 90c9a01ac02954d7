/*
 * Lists a merchant's trade records with paged loading through the library's load-more module. Each
 * row shows the trade amount, converted from cents by the shared helper with 元 appended, and the
 * trade date exactly as received.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.MerchantTradeBean;

import app.util.misc.CommonUtils;

public final class MerchantTradeAdapter extends BaseQuickAdapter<MerchantTradeBean, BaseViewHolder> implements LoadMoreModule{
    
    public MerchantTradeAdapter(){
        super(R.layout.pos_item_merchant_trade_record,null);
    }
    
    @Override
    public void convert(BaseViewHolder helper, MerchantTradeBean item) {
        // The helper's output gets the yuan character appended here.
        helper.setText(R.id.tv_amt,CommonUtils.formatCentsPlainLong(item.getTradeAmount())+"元");
        helper.setText(R.id.tv_time,item.getTradeDate());
    }
}
