/*
 * Binds each team trade record to one list row: a time label whose format depends on the time
 * type, then formatted amounts and counts for new and old card, debit-cap and QR trades. The time
 * type lives in one field that the constructor and setTimeType both write and every bind reads, so
 * changing it affects only rows bound afterwards.
 */
package com.galbevo.spos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.spos.R
import com.galbevo.bpos.entity.TradeListBean
import app.core.common.util.Tools

class TeamTradeListAdapter(type: Int) : BaseQuickAdapter<TradeListBean, BaseViewHolder>(R.layout.spos_item_team_trade) {

    /**
     * A value of 1 shows a date from tradeDate, 2 shows a month from tradeMonth and 3 hides the
     * time row; any other value leaves the row as the recycled view had it.
     */
    private var timeType: Int = 1

    init {
        setTimeType(type)
    }

    override fun convert(helper: BaseViewHolder, item: TradeListBean) {
        if (timeType == 1){
            helper.setGone(R.id.ll_time, false)
            // Slices the first eight characters of tradeDate at positions 0–3, 4–5 and 6–7, so a
            // shorter string makes substring throw.
            helper.setText(R.id.tv_time, item.tradeDate.substring(0, 4) + "" + item.tradeDate.substring(4, 6) + "" + item.tradeDate.substring(6, 8) + "")
        }else if (timeType == 2){
            helper.setGone(R.id.ll_time, false)
            helper.setText(R.id.tv_time, item.tradeMonth.substring(0, 4) + "" + item.tradeMonth.substring(4, 6) + "")
        }else if (timeType == 3){
            // setGone with true hides the time row, so types 1 and 2 must set it back to visible,
            // because recycled holders keep their last visibility.
            helper.setGone(R.id.ll_time, true)
        }

        // Money fields go through convertYuanWithYuan, while the cap trade counts are shown as
        // plain integers.
        helper.setText(R.id.tvNewCardTradeAmt, Tools.convertYuanWithYuan(item.newCardTradeAmt))
        helper.setText(R.id.tv_new_credit_trade_amount, Tools.convertYuanWithYuan(item.newCreditTradeAmount))
        helper.setText(R.id.tv_new_debit_trade_amount, Tools.convertYuanWithYuan(item.newDebitTtadeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, Tools.convertYuanWithYuan(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, Tools.convertYuanWithYuan(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_num, item.newDebitCapTradeNum.toString())

        helper.setText(R.id.tvNewQrTradeAmt, Tools.convertYuanWithYuan(item.newQrTradeAmt))

        helper.setText(R.id.tvOldCardTradeAmt, Tools.convertYuanWithYuan(item.oldCardTradeAmt))
        helper.setText(R.id.tv_old_credit_trade_amount, Tools.convertYuanWithYuan(item.oldCreditTradeAmount))
        helper.setText(R.id.tv_old_debit_trade_amount, Tools.convertYuanWithYuan(item.oldDebitTtadeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, Tools.convertYuanWithYuan(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, Tools.convertYuanWithYuan(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_num, item.oldDebitCapTradeNum.toString())


        helper.setText(R.id.tvOldQrTradeAmt, Tools.convertYuanWithYuan(item.oldQrTradeAmt))
    }

    fun setTimeType(type: Int){
        timeType = type
    }

}
