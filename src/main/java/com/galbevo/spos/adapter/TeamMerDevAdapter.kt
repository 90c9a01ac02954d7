/*
 * Binds each TeamMerDevBean into a row showing its new merchant count and active merchant count,
 * both with the "户" suffix. The displayMode given at construction picks the header: the day from
 * tradeDate, the month from tradeMonth, or hidden.
 */
package com.galbevo.spos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.spos.R
import com.galbevo.mpos.entity.TeamMerDevBean

class TeamMerDevAdapter(mode: Int) : BaseQuickAdapter<TeamMerDevBean, BaseViewHolder>(R.layout.spos_item_team_merchant) {

    var displayMode = 1

    init {
        displayMode = mode
    }


    override fun convert(helper: BaseViewHolder, item: TeamMerDevBean) {
        // The substrings assume tradeDate is yyyyMMdd and tradeMonth is yyyyMM.
        if (displayMode == 1){
            //日
            helper.setGone(R.id.ll_time,false)
            helper.setText(R.id.tv_time,"${item.tradeDate.substring(0,4)}年${item.tradeDate.substring(4,6)}月${item.tradeDate.substring(6,8)}日")
        }else if (displayMode == 2){
            //月
            helper.setGone(R.id.ll_time,false)
            helper.setText(R.id.tv_time,"${item.tradeMonth.substring(0,4)}年${item.tradeMonth.substring(4,6)}月")
        }else if (displayMode == 3){
            helper.setGone(R.id.ll_time,true)
        }

        helper.setText(R.id.tv_new_mer,item.newMerchantNum.toString()+"户")
        helper.setText(R.id.tv_new_act_mer,item.activeMerchantNum.toString()+"户")

    }
}
