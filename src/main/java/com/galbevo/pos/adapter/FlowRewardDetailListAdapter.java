/*
 * Binds each traffic-profit detail bean to a row with four values. These are the trade date
 * reformatted from yyyyMMdd to yyyy-MM-dd, the merchant's name and mobile number, and the profit
 * amount formatted from cents with a yuan unit.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.FluxProfitDetail;

import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

public final class FlowRewardDetailListAdapter extends BaseQuickAdapter<FluxProfitDetail, BaseViewHolder> {

    public FlowRewardDetailListAdapter(){
        super(R.layout.pos_item_flow_reward_detail,null);
    }

    @Override
    public void convert(BaseViewHolder helper, FluxProfitDetail item) {
        helper.setText(R.id.tvTime,DateUtils.convertDateFormat(item.getTradeDate(),"yyyyMMdd","yyyy-MM-dd"));
        helper.setText(R.id.tvName,item.getMerName());
        helper.setText(R.id.tvPhone,item.getMerMobile());
        helper.setText(R.id.tvAmount,CommonUtils.formatCentsWithYuanUnit(item.getFluxProfitAmt()));
    }
}
