/*
 * Binds each ActRewardBean to one list row, with the profit amount on the right and a date label
 * on the left. The amount comes from CommonUtils.formatCentsPlainLong. The left label is built
 * from the trade date or the trade month, depending on dateType.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcListItemView;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.ActRewardBean;

import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 * 活动收益 列表适配器
 *
 */
public final class ActRewardListAdapter extends BaseQuickAdapter<ActRewardBean, BaseViewHolder> {

    /**
     * A value of 0 gives daily rows and any other value gives monthly rows. It is read on every
     * bind, so changing it affects only rows bound afterwards.
     */
    public int dateType;

    /**
     * @param dateType 日期类型 0 日, 其他 月
     */
    public ActRewardListAdapter(int dateType) {
        super(R.layout.common_list_item_50);
        this.dateType = dateType;
    }

    @Override
    public void convert(BaseViewHolder helper, ActRewardBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        HcListItemView itemView = helper.getView(R.id.hlItem);
        // The amount is set before the branch because it is formatted the same way in both modes.
        itemView.setRightText(CommonUtils.formatCentsPlainLong(item.getActProfitAmt()));
        // Both branches hide the arrow and use the same light text color; only the source and
        // pattern of the left label differ.
        if (dateType == 0) { // 日
            itemView.setIsNeedArrow(false);
            itemView.setRightTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
            // Reads an eight-digit yyyyMMdd string and rewrites it as year, month and day followed
            // by their Chinese unit characters.
            String tradeDate = DateUtils.convertDateFormat(item.getTradeDate(), "yyyyMMdd", "yyyy年MM月dd日");
            // Throws NullPointerException if the conversion returned null; the message text is
            // only diagnostic.
            Intrinsics.checkNotNullExpressionValue(tradeDate, "DateUtils.changeTimeForma…\"yyyyMMdd\",\"yyyy年MM月dd日\")");
            itemView.setLeftText(tradeDate);
        } else { // 月
            itemView.setIsNeedArrow(false);
            itemView.setRightTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
            // The month label expects a six-digit yyyyMM string and drops the day part.
            String tradeMonth = DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy年MM月");
            Intrinsics.checkNotNullExpressionValue(tradeMonth, "DateUtils.changeTimeForma…onth,\"yyyyMM\",\"yyyy年MM月\")");
            itemView.setLeftText(tradeMonth);
        }
    }
}
