/*
 * Renders reach reward totals as HcListItemView rows, with the total reward on the right. timeType
 * 0 gives daily rows with a full Chinese date label, a disclosure arrow and the light text color;
 * any other value gives month labels, no arrow and the normal text color.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcListItemView;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.ReachRewardBean;

import androidx.core.content.ContextCompat;

import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ReachRewardListAdapter extends BaseQuickAdapter<ReachRewardBean, BaseViewHolder> {

    /**
     * Unlike the product adapters, where 1 means daily, here 0 selects daily rows and any other
     * value selects monthly rows.
     */
    public int timeType;

    public ReachRewardListAdapter(int timeType) {
        super(R.layout.common_list_item_50);
        this.timeType = timeType;
    }

    @Override
    public void convert(BaseViewHolder helper, ReachRewardBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        HcListItemView view = helper.getView(R.id.hlItem);
        // formatCentsWithYuanUnit produces the amount text with its yuan unit included, so no
        // suffix is added here.
        String rewardText = CommonUtils.formatCentsWithYuanUnit(item.getStandardTotalReward());
        Intrinsics.checkNotNullExpressionValue(rewardText, "Tools.convertYuanWithYuan(standardTotalReward)");
        view.setRightText(rewardText);

        // The arrow and the text color are set in both branches, so a recycled row never keeps the
        // other mode's look.
        if (this.timeType == 0) {
            view.setIsNeedArrow(true);
            view.setRightTextColor(ContextCompat.getColor(this.getContext(), R.color.custom_light_txt_color));
            // Reformats yyyyMMdd into the yyyy年MM月dd日 form. The result is null-checked before it
            // is set.
            String dateText = DateUtils.convertDateFormat(item.getStandardDate(), "yyyyMMdd", "yyyy年MM月dd日");
            Intrinsics.checkNotNullExpressionValue(dateText, "DateUtils.changeTimeForma…\"yyyyMMdd\",\"yyyy年MM月dd日\")");
            view.setLeftText(dateText);
        } else {
            view.setIsNeedArrow(false);
            view.setRightTextColor(ContextCompat.getColor(this.getContext(), R.color.custom_txt_color));
            // Monthly rows read tradeMonth instead of standardDate and reformat yyyyMM into
            // yyyy年MM月.
            String monthText = DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy年MM月");
            Intrinsics.checkNotNullExpressionValue(monthText, "DateUtils.changeTimeForma…onth,\"yyyyMM\",\"yyyy年MM月\")");
            view.setLeftText(monthText);
        }
    }

}
