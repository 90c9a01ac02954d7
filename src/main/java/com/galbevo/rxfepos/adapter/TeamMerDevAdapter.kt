/*
 * Binds TeamMerDevBean rows, showing a date header chosen by dateType and the new and active
 * merchant counts, each followed by the 户 counter.
 */
package com.galbevo.rxfepos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.rxfepos.R
import com.galbevo.mpos.entity.TeamMerDevBean

class TeamMerDevAdapter
protected constructor() : BaseQuickAdapter<TeamMerDevBean, BaseViewHolder>(0) {
    // Starts at 0, which matches no branch in convert, so ll_time and tv_time stay untouched until
    // a caller sets 1, 2 or 3.
    var dateType : Int = 0

    /**
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: TeamMerDevBean) {
        when (dateType) {
            1 -> {
                helper.setGone(R.id.ll_time, false)
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                helper.setGone(R.id.ll_time, false)
                // tradeMonth is read as YYYYMM, giving YYYY年MM月; a value under 6 characters makes
                // substring throw.
                helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
            }
            3 -> {
                helper.setGone(R.id.ll_time, true)
            }
        }
        helper.setText(R.id.tv_new_mer, "${item.newMerchantNum}户")
        helper.setText(R.id.tv_new_act_mer, "${item.activeMerchantNum}户")
    }


}
