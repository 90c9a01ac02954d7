/*
 * Binds each TeamMerDevBean into a team merchant-growth row: a date header chosen by dateType,
 * then the new and active merchant counts with the 户 suffix. The header logic matches the trade
 * adapters: a tradeDate of at least 8 characters gives year-month-day, a tradeMonth of at least 6
 * gives year-month, and 3 hides it.
 */
package com.galbevo.dpos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.dpos.R
import com.galbevo.mpos.entity.TeamMerDevBean

/**
 * Describe: 团队商户拓展数据
 */
class TeamMerDevAdapter : BaseQuickAdapter<TeamMerDevBean, BaseViewHolder> {
    /**
     * Has to be set before binding. The initial 0 matches no branch in convert, so the header
     * keeps whatever state the recycled holder had.
     */
    var dateType = 0

    protected constructor() : super(0)

    override fun convert(helper: BaseViewHolder, item: TeamMerDevBean) {
        when (dateType) {
            1 -> {
                helper.setGone(R.id.ll_time, false)
                var year = item.tradeDate.substring(0, 4)
                var mouth = item.tradeDate.substring(4, 6)
                var day = item.tradeDate.substring(6, 8)
                helper.setText(R.id.tv_time, "$year" + "年" + "$mouth" + "月" + "$day" + "日")

            }
            2 -> {
                helper.setGone(R.id.ll_time, false)
                var year = item.tradeMonth.substring(0, 4)
                var mouth = item.tradeMonth.substring(4, 6)
                helper.setText(R.id.tv_time, "$year" + "年" + "$mouth" + "月")
            }
            3 -> {
                helper.setGone(R.id.ll_time, true)
            }
        }
        helper.setText(R.id.tv_new_mer, "${item.newMerchantNum}" + "户")
        helper.setText(R.id.tv_new_act_mer, "${item.activeMerchantNum}" + "户")

    }
}
