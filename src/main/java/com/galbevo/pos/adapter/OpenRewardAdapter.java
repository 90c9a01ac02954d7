/*
 * Binds each activation-reward detail bean to a row with four values. These are its reward type
 * message, its standard reward formatted from cents with a yuan unit, its snNo value and the buddy
 * name.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.OpenRewardDeatilBean;

import app.util.misc.CommonUtils;

public final class OpenRewardAdapter extends BaseQuickAdapter<OpenRewardDeatilBean, BaseViewHolder> {

    public OpenRewardAdapter() {
        super(R.layout.pos_item_open_reward_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, OpenRewardDeatilBean item) {
        helper.setText(R.id.tvType, item.getRewardTypeMsg());
        helper.setText(R.id.tvAmount, CommonUtils.formatCentsWithYuanUnit(item.getStandardReward()));
        helper.setText(R.id.tvSN, item.getSnNo());
        helper.setText(R.id.tvName, item.getBuddyName());
    }
}
