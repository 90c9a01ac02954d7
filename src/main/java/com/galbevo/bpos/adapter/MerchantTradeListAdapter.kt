/*
 * Binds each TradeListBean to a merchant trade row in a BaseQuickAdapter list. The adapter's type
 * picks the heading: a full date from tradeDate, a month from tradeMonth, or no heading. New and
 * old amounts go through CommonUtils.formatCentsWithYuanUnit, and tapping the heading opens
 * MerchantTradeDetailActivity with the same type and the item's tradeDate.
 */
package com.galbevo.bpos.adapter

import android.content.Intent
import android.widget.RelativeLayout
import app.util.misc.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.bpos.R
import com.galbevo.bpos.entity.TradeListBean
import com.galbevo.bpos.ui.merchant.MerchantTradeDetailActivity

class MerchantTradeListAdapter(var type: Int) : BaseQuickAdapter<TradeListBean, BaseViewHolder>(R.layout.bpos_item_merchant_trade) {

    /**
     * BaseQuickAdapter calls this for each row it binds; type is read on every bind, so a change
     * to it shows only in rows bound afterwards.
     */
    override fun convert(helper: BaseViewHolder, item: TradeListBean) {
        when (type) {
            1 -> {
                helper.setGone(R.id.rl_time, false)
                // tradeDate is cut as four, two and two characters, so "12345678" becomes
                // "1234年56月78日"; fewer than eight characters throws
                // StringIndexOutOfBoundsException.
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                helper.setGone(R.id.rl_time, false)
                helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
            }
            // Any other type value leaves rl_time's visibility and tv_time as the recycled holder
            // last had them.
            3 -> helper.setGone(R.id.rl_time, true)
        }

        helper.setText(R.id.tvNewCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.newCardTradeAmt))
        helper.setText(R.id.tv_new_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.newCreditTradeAmount))
        helper.setText(R.id.tv_new_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitTtadeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitCapTradeAmount))
        // Counts are shown as the raw number followed by 笔.
        helper.setText(R.id.tv_new_debit_capTrade_num, item.newDebitCapTradeNum.toString() + "笔")
        helper.setText(R.id.tvNewQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.newQrTradeAmt))

        helper.setText(R.id.tvOldCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.oldCardTradeAmt))
        helper.setText(R.id.tv_old_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldCreditTradeAmount))
        helper.setText(R.id.tv_old_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitTtadeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_num, item.oldDebitCapTradeNum.toString() + "笔")
        helper.setText(R.id.tvOldQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.oldQrTradeAmt))

        // The listener is replaced on each bind so it captures this row's item; it passes
        // tradeDate even under type 2, and under type 3 the gone rl_time cannot be tapped.
        helper.getView<RelativeLayout>(R.id.rl_time).setOnClickListener {
            val startIntent = Intent(context, MerchantTradeDetailActivity::class.java)
            startIntent.putExtra("type", type)
            startIntent.putExtra("tradeDate", item.tradeDate)
            context.startActivity(startIntent)
        }
    }
}
