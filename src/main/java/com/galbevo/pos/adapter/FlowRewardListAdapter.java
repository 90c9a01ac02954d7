/*
 * Fills one shared list row per traffic-profit summary. The reward, formatted from cents with a
 * yuan unit, goes on the right, and the trade month, shown as a Chinese year-month label, goes on
 * the left. Every row shows an arrow.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcListItemView;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.FluxProfit;

import androidx.core.content.ContextCompat;

import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

/** 流量达标
 */
public final class FlowRewardListAdapter extends BaseQuickAdapter<FluxProfit, BaseViewHolder> {

    public FlowRewardListAdapter(int displayMode) {
        super(R.layout.common_list_item_50, null);
    }

    @Override
    public void convert(BaseViewHolder helper, FluxProfit item) {
        HcListItemView view = (HcListItemView) helper.getView(R.id.hlItem);
        String s = CommonUtils.formatCentsWithYuanUnit(item.getFluxProfitReward());
        view.setRightText(s);
        view.setIsNeedArrow(true);
        // The color is set on every bind, because a recycled row view may keep whatever color it
        // was given before.
        view.setRightTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        String s1 = DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy年MM月");
        view.setLeftText(s1);
    }
}
