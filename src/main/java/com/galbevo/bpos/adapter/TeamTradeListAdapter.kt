/*
 * Binds each TradeListBean to a team trade row, filling the same amount and count fields as the
 * merchant trade list but into bpos_item_team_trade and with no click handling. The adapter's type
 * chooses the ll_time heading: a full date from tradeDate for 1, a month from tradeMonth for 2,
 * hidden for 3. Every amount then goes through CommonUtils.formatCentsWithYuanUnit.
 */
package com.galbevo.bpos.adapter

import app.util.misc.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.bpos.R
import com.galbevo.bpos.entity.TradeListBean

class TeamTradeListAdapter(var type: Int) : BaseQuickAdapter<TradeListBean, BaseViewHolder>(R.layout.bpos_item_team_trade) {

    override fun convert(helper: BaseViewHolder, item: TradeListBean) {

        when (type) {
            1 -> {
                helper.setGone(R.id.ll_time, false)
                // tradeDate is read as four, two and two characters, so "12345678" shows as
                // "1234年56月78日"; fewer than eight characters throws.
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                helper.setGone(R.id.ll_time, false)
                helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
            }
            3 -> {
                // For a type outside 1 to 3, neither visibility nor tv_time is set, so a recycled
                // row keeps its previous heading.
                helper.setGone(R.id.ll_time, true)
            }
        }

        helper.setText(R.id.tvNewCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.newCardTradeAmt))
        helper.setText(R.id.tv_new_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.newCreditTradeAmount))
        helper.setText(R.id.tv_new_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitTtadeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_num, item.newDebitCapTradeNum.toString() + "笔")
        helper.setText(R.id.tvNewQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.newQrTradeAmt))

        helper.setText(R.id.tvOldCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.oldCardTradeAmt))
        helper.setText(R.id.tv_old_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldCreditTradeAmount))
        helper.setText(R.id.tv_old_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitTtadeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitCapTradeAmount))
        // Debit cap trade counts are shown as the raw number plus 笔, without passing through
        // CommonUtils.
        helper.setText(R.id.tv_old_debit_capTrade_num, item.oldDebitCapTradeNum.toString() + "笔")
        helper.setText(R.id.tvOldQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.oldQrTradeAmt))
    }
}
