/*
 * Binds each reward-detail bean to the shared one-line list row. The merchant name goes on the
 * left, the reward amount goes on the right, and the row's arrow is hidden.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcListItemView;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.ActRewardDetailBean;

import app.util.misc.CommonUtils;

/** 活动奖励明细
 */
public final class ActRewardDetailListAdapter extends BaseQuickAdapter<ActRewardDetailBean, BaseViewHolder> {

    public ActRewardDetailListAdapter() {
        super(R.layout.common_list_item_50,null);
    }

    @Override
    public void convert(BaseViewHolder helper, ActRewardDetailBean item) {
        HcListItemView view = (HcListItemView) helper.getView(R.id.hlItem);
        String merName = item.getMerName();
        view.setLeftText(merName);
        // The reward amount arrives in cents, and the shared helper turns it into the text shown
        // with a yuan unit.
        String s = CommonUtils.formatCentsWithYuanUnit(item.getRewardAmount());
        view.setRightText(s);
        view.setIsNeedArrow(false);
    }
}
