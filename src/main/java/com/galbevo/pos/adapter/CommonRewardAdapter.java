/*
 * Binds each common-reward bean to a row with its trade month and its reward amount. The month is
 * converted from yyyyMM to a Chinese year-month label, and the amount is formatted from cents with
 * a yuan unit.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.CommonRewardBean;

import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

/** 通用奖励
 */
public final class CommonRewardAdapter extends HcBaseQuickAdapter<CommonRewardBean, BaseViewHolder> {

    public CommonRewardAdapter() {
        super(R.layout.pos_rv_common_reward_item);
    }

    @Override
    public void convert(BaseViewHolder holder, CommonRewardBean item) {
        // If the helpers return null, String.valueOf turns it into the text "null" rather than
        // passing null to the view.
        holder.setText(R.id.tvMonth, String.valueOf(DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy年MM月")))
              .setText(R.id.tvAmt, String.valueOf(CommonUtils.formatCentsWithYuanUnit(item.getRewardAmt()))
              );
    }
}
