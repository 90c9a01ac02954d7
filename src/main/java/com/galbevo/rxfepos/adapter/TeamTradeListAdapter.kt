/*
 * Binds TradeListBean rows for the team view, with the same date header modes and amount fields as
 * the merchant list but no click handling. Callers set dateType before items are bound, and each
 * amount goes through CommonUtils.formatCentsWithYuanUnit.
 */
package com.galbevo.rxfepos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.rxfepos.R
import com.galbevo.mpos.entity.TradeListBean
import app.util.misc.CommonUtils

class TeamTradeListAdapter protected constructor() : BaseQuickAdapter<TradeListBean, BaseViewHolder>(0) {

    /**
     * Defaults to 0, which leaves ll_time as the layout or an earlier bind set it; 1 shows a daily
     * header, 2 a monthly one and 3 hides it.
     */
    var dateType = 0

    /**
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: TradeListBean) {
        when (dateType) {
            1 -> {
                helper.setGone(R.id.ll_time, false)
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                helper.setGone(R.id.ll_time, false)
                helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
            }
            3 -> {
                helper.setGone(R.id.ll_time, true)
            }
        }

        helper.setText(R.id.tvCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.cardTradeAmt))
        helper.setText(R.id.tv_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.creditTradeAmount))
        helper.setText(R.id.tv_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitTradeAmount))
        helper.setText(R.id.tv_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitCapTradeAmount))
        helper.setText(R.id.tv_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitCapTradeAmount))
        // The capped debit count is shown as a plain integer followed by the 笔 counter.
        helper.setText(R.id.tv_debit_capTrade_num, "${item.debitCapTradeNum}笔")
        helper.setText(R.id.tvQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.qrTradeAmt))
    }
}
