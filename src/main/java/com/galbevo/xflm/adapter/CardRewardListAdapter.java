/*
 * Binds credit card reward records into rows. Each row shows the bank name, the applicant, the
 * creation date, the reward amount formatted from cents by CommonUtils.formatCentsYuanLong, and a
 * bank icon chosen by the united bank number.
 */
package com.galbevo.xflm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.CardRewardBean;

import app.util.misc.BitmapLoader;
import app.util.misc.CommonUtils;

/**
 * @Description 信用卡奖励
 */

public final class CardRewardListAdapter extends BaseQuickAdapter<CardRewardBean, BaseViewHolder> {

    public CardRewardListAdapter() {
        super(R.layout.item_card_award_layout, null);
    }

    @Override
    public void convert(BaseViewHolder helper, CardRewardBean item) {
        helper.setText(R.id.tv_bank_name, item.getApplyBank());
        helper.setText(R.id.tv_name, item.getApplyerName());
        helper.setText(R.id.tv_time, item.getCreateDate());
        String bank = "bank/bankcard_" + item.getUnitedBankNo() + ".png";
        // Unlike other adapters here, the loaded bitmap is set even when BitmapLoader returns
        // null.
        helper.setImageBitmap(2131362472, BitmapLoader.loadBitmap(getContext(), bank));
        helper.setText(R.id.tv_reward_amount, CommonUtils.formatCentsYuanLong(item.getRewardAmount()));
    }
}
