/*
 * Binds one monthly reward row: the month goes from yyyyMM to a year-month label, the entry time
 * is cut to its first ten characters, and the actual reward amount is formatted from cents with
 * its unit.
 */
package com.galbevo.pos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.pos.R
import com.galbevo.pos.entity.MonthRedBean
import app.util.misc.CommonUtils
import app.util.misc.DateUtils

/**
 *@name    :MonthRedAdapter
 */
class MonthRedAdapter :
    BaseQuickAdapter<MonthRedBean.RewardListBean, BaseViewHolder>(R.layout.pos_item_trade_profit) {
    override fun convert(helper: BaseViewHolder, item: MonthRedBean.RewardListBean) {
        helper.setText(
            R.id.tv_profit_time,
            DateUtils.convertDateFormat(item.tradeMonth, "yyyyMM", "yyyy年MM月")
        )
        // substring(0, 10) needs createDate to be at least ten characters long.
        helper.setText(
            R.id.tv_enter_time,
            "入账时间:${item.createDate.substring(0, 10)}"
        )
        helper.setText(
            R.id.tv_amount,
            CommonUtils.formatCentsWithYuanUnit(item.actRewardAmt)
        )
    }
}
