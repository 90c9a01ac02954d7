/*
 * Binds each merchant membership record to a row with its trade date, membership name and validity
 * period. The adapter supports paged loading through the library's load-more module. All three
 * dates are read as yyyyMMdd. The trade date is shown as yyyy-MM-dd.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.MerchantVipListBean;

import app.util.misc.DateUtils;

public final class MerchantSvipListAdapter extends BaseQuickAdapter<MerchantVipListBean, BaseViewHolder> implements LoadMoreModule {
    
    public MerchantSvipListAdapter(){
        super(R.layout.pos_item_merchant_trade_svip_record,null);
    }
    
    @Override
    public void convert(BaseViewHolder helper, MerchantVipListBean item) {
        helper.setText(R.id.tvTime, DateUtils.convertDateFormat(item.getTradeDate(),"yyyyMMdd","yyyy-MM-dd"));
        helper.setText(R.id.tvVipName,item.getVipName());
        // The period is the start and end dates in yyyy.MM.dd, joined by a hyphen after a Chinese
        // label.
        helper.setText(R.id.tvEffectiveTime,
        "有效期：" + DateUtils.convertDateFormat(item.getEffectStartDate(),"yyyyMMdd","yyyy.MM.dd") +
                "-" + 
                        DateUtils.convertDateFormat(item.getEffectEndDate(),"yyyyMMdd","yyyy.MM.dd") );

    }
    

}
