/*
 * Binds one team merchant row for each TeamMerDevBean, with a day heading, a month heading or none
 * according to displayType, followed by the new and active merchant counts with the 户 suffix.
 */
package com.galbevo.mpos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.mpos.R
import com.galbevo.mpos.entity.TeamMerDevBean

class TeamMerDevAdapter(var displayType: Int) : BaseQuickAdapter<TeamMerDevBean, BaseViewHolder>(R.layout.mpos_item_team_merchant, null) {

    override fun convert(helper: BaseViewHolder, item: TeamMerDevBean) {

        // setGone(id, false) shows the heading and true hides it, so mode 3 rows list the counts
        // without any period label.
        when (displayType) {
            1 -> {
                //查询日
                helper.setGone(R.id.ll_time, false)
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                //查询月
                helper.setGone(R.id.ll_time, false)
                // tradeMonth needs at least six characters, read as four for year then two for
                // month.
                helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
            }
            3 -> {
                //查询全部
                helper.setGone(R.id.ll_time, true)
            }
        }
        helper.setText(R.id.tv_new_mer, "${item.newMerchantNum}户")
        helper.setText(R.id.tv_new_act_mer, "${item.activeMerchantNum}户")
    }
}
