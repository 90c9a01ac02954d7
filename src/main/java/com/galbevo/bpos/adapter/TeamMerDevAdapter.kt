/*
 * Binds each TeamMerDevBean to a team merchant row. The adapter's type shows a full date from
 * tradeDate for 1 or a month from tradeMonth for 2, and hides ll_time for 3. New and active
 * merchant counts are then shown, each followed by 户.
 */
package com.galbevo.bpos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.bpos.R
import com.galbevo.mpos.entity.TeamMerDevBean

class TeamMerDevAdapter(var type: Int) : BaseQuickAdapter<TeamMerDevBean, BaseViewHolder>(R.layout.bpos_item_team_merchant) {

    override fun convert(helper: BaseViewHolder, item: TeamMerDevBean) {

        when (type) {
            1 -> {
                helper.setGone(R.id.ll_time, false)
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                helper.setGone(R.id.ll_time, false)
                // tradeMonth needs at least six characters: "123456" becomes "1234年56月"; shorter
                // input throws StringIndexOutOfBoundsException.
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
