/*
 * Fills one shared list row per reward-summary bean. The amount, formatted from cents with a yuan
 * unit, goes on the right, and a date label goes on the left. The display mode is fixed at
 * construction and is read again on every bind. It picks whether the label comes from the bean's
 * daily date or its month, and whether the row shows an arrow.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcListItemView;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.ActRewardBean;

import androidx.core.content.ContextCompat;

import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

public final class ActRewardListAdapter extends BaseQuickAdapter<ActRewardBean, BaseViewHolder> {
    
    /**
     * 0 selects the daily layout; any other value selects the monthly one.
     */
    public int displayMode;

    /**
     * @param displayMode  显示模式 0显示天 bean 字段 standardDate , 1显示月 bean 字段 standardMonth
     */
    public ActRewardListAdapter(int displayMode) {
        super(R.layout.common_list_item_50, null);
        this.displayMode = displayMode;
    }

    @Override
    public void convert(BaseViewHolder helper, ActRewardBean item) {
        HcListItemView view = (HcListItemView) helper.getView(R.id.hlItem);
        String s = CommonUtils.formatCentsWithYuanUnit(item.getSelfActivateAmount());
        view.setRightText(s);
        // Both branches set the same right-text color, so the only differences are the arrow and
        // the source and format of the label.
        if(displayMode == 0){
            view.setIsNeedArrow(true);
            view.setRightTextColor(ContextCompat.getColor(getContext(),R.color.custom_light_txt_color));
            // Reads standardDate as yyyyMMdd and shows it as a Chinese year-month-day label.
            String s1 = DateUtils.convertDateFormat(item.getStandardDate(), "yyyyMMdd", "yyyy年MM月dd日");
            view.setLeftText(s1);
        }else {
            view.setIsNeedArrow(false);
            view.setRightTextColor(ContextCompat.getColor(getContext(),R.color.custom_light_txt_color));
            // Reads standardMonth as yyyyMM and shows it as a Chinese year-month label, with no
            // arrow.
            String s1 = DateUtils.convertDateFormat(item.getStandardMonth(), "yyyyMM", "yyyy年MM月");
            view.setLeftText(s1);
        }
    }

}
