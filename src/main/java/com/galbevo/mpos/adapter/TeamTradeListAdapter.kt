/*
 * Binds team trade rows from the same TradeListBean used by the merchant list, with the same
 * heading rules but no click handling, so the rows are display-only. Each amount goes through
 * CommonUtils.formatCentsWithYuanUnit, and the capped debit count gets the 笔 suffix.
 */
package com.galbevo.mpos.adapter

import app.util.misc.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.mpos.R
import com.galbevo.mpos.entity.TradeListBean

class TeamTradeListAdapter(var displayType: Int) : BaseQuickAdapter<TradeListBean, BaseViewHolder>(R.layout.mpos_item_team_trade, null) {

    override fun convert(helper: BaseViewHolder, item: TradeListBean) {

        // displayType is a var, so changing it affects only rows bound afterwards; rows already on
        // screen keep their old heading until they are rebound.
        when (displayType) {
            1 -> {
                //查询日
                helper.setGone(R.id.ll_time, false)
                // Mode 1 reads tradeDate as year, month and day from its first eight characters;
                // any shorter value throws before the amounts are set.
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                //查询月
                helper.setGone(R.id.ll_time, false)
                helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
            }
            3 -> {
                //查询全部
                helper.setGone(R.id.ll_time, true)
            }
        }
        helper.setText(R.id.tvCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.cardTradeAmt))
        helper.setText(R.id.tv_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.creditTradeAmount))
        helper.setText(R.id.tv_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitTradeAmount))
        helper.setText(R.id.tv_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitCapTradeAmount))
        helper.setText(R.id.tv_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitCapTradeAmount))
        helper.setText(R.id.tv_debit_capTrade_num, "${item.debitCapTradeNum}笔")

        helper.setText(R.id.tvQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.qrTradeAmt))
    }
}
