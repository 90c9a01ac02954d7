/*
 * Binds each TradeListBean into a team trade row. It has the same header-and-amount layout as the
 * merchant adapter, but has no tap handling. The dateType field is set from outside and read on
 * every convert. It picks whether the ll_time header shows tradeDate as year-month-day, shows
 * tradeMonth as year-month, or is hidden. Each amount is passed through
 * CommonUtils.formatCentsWithYuanUnit, and each count gets the 笔 suffix.
 */
package com.galbevo.dpos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.dpos.R
import com.galbevo.bpos.entity.TradeListBean
import app.util.misc.CommonUtils

/**
 * Describe 团队交易数据
 */

class TeamTradeListAdapter : BaseQuickAdapter<TradeListBean, BaseViewHolder> {
    /**
     * Starts at 0, which no branch in convert handles. It must be set to 1, 2 or 3 before rows are
     * bound, or headers keep their recycled state.
     */
    var dateType: Int = 0
    //1.日交易 2.月交易

    protected constructor() : super(0)

    override fun convert(helper: BaseViewHolder, item: TradeListBean) {
        // 3 hides the header with setGone(..., true). Branches 1 and 2 show it again, since a
        // recycled holder may come from a hidden row.
        when (dateType) {
            1 -> {
                helper.setGone(R.id.ll_time, false)
                // Expects yyyyMMdd in the first 8 characters. Fewer characters make substring
                // throw StringIndexOutOfBoundsException.
                var year = item.tradeDate.substring(0, 4)
                var mouth = item.tradeDate.substring(4, 6)
                var day = item.tradeDate.substring(6, 8)
                helper.setText(R.id.tv_time, "$year" + "年" + "$mouth" + "月" + "$day" + "日")

            }
            2 -> {
                helper.setGone(R.id.ll_time, false)
                // Only the first 6 characters are read, as yyyyMM.
                var year = item.tradeMonth.substring(0, 4)
                var mouth = item.tradeMonth.substring(4, 6)
                helper.setText(R.id.tv_time, "$year" + "年" + "$mouth" + "月")
            }
            3 -> {
                helper.setGone(R.id.ll_time, true)
            }
        }
        // New and old groups are filled the same way. Only the values are read from the item, so
        // no state is shared between rows.
        helper.setText(R.id.tvNewCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.newCardTradeAmt))
        helper.setText(R.id.tv_new_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.newCreditTradeAmount))
        helper.setText(R.id.tv_new_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitTtadeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_num, "${item.newDebitCapTradeNum}" + "笔")
        helper.setText(R.id.tvNewQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.newQrTradeAmt))
        helper.setText(R.id.tvOldCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.oldCardTradeAmt))
        helper.setText(R.id.tv_old_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldCreditTradeAmount))
        helper.setText(R.id.tv_old_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitTtadeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_num, "${item.oldDebitCapTradeNum}" + "笔")
        helper.setText(R.id.tvOldQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.oldQrTradeAmt))


    }


}
