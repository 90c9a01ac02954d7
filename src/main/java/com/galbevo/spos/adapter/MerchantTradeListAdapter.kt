/*
 * Binds each TradeListBean into a row that shows trade amounts and capped-debit counts for new and
 * old merchants. Amounts are stored in cents and formatted with a yuan unit. displayMode is fixed
 * at construction and picks the date header: the day from tradeDate, the month from tradeMonth, or
 * no header. Tapping the header opens MerchantTradeDetailActivity with that mode and the item's
 * tradeDate.
 */
package com.galbevo.spos.adapter

import android.content.Intent
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.spos.R
import com.galbevo.bpos.entity.TradeListBean
import com.galbevo.spos.ui.merchant.MerchantTradeDetailActivity

import app.util.misc.CommonUtils

class MerchantTradeListAdapter(mode: Int) : BaseQuickAdapter<TradeListBean, BaseViewHolder>(R.layout.spos_item_merchant_trade) {

    /**
     * 1 shows the day, 2 the month and 3 hides the header; any other value leaves the recycled
     * view's header visibility as it was.
     */
    var displayMode = 1

    init {
        displayMode = mode
    }


    override fun convert(helper: BaseViewHolder, item: TradeListBean) {
        if (displayMode == 1) {
            helper.setGone(R.id.rl_time, false)
            helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
        } else if (displayMode == 2) {
            helper.setGone(R.id.rl_time, false)
            helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
        } else if (displayMode == 3) {
            helper.setGone(R.id.rl_time, true)
        }

        // Each amount field holds cents and goes through CommonUtils; the capped-debit counts get
        // the "笔" suffix instead.
        helper.setText(R.id.tvNewCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.newCardTradeAmt))
        helper.setText(R.id.tv_new_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.newCreditTradeAmount))
        helper.setText(R.id.tv_new_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitTtadeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.newDebitCapTradeAmount))
        helper.setText(R.id.tv_new_debit_capTrade_num,item.newDebitCapTradeNum.toString()+"笔")
        helper.setText(R.id.tvNewQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.newQrTradeAmt))

        helper.setText(R.id.tvOldCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.oldCardTradeAmt))
        helper.setText(R.id.tv_old_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldCreditTradeAmount))
        helper.setText(R.id.tv_old_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitTtadeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.oldDebitCapTradeAmount))
        helper.setText(R.id.tv_old_debit_capTrade_num,item.oldDebitCapTradeNum.toString()+"笔")
        helper.setText(R.id.tvOldQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.oldQrTradeAmt))

        // The header click passes the adapter's mode and tradeDate in every mode, even month mode,
        // where the header text comes from tradeMonth.
        helper.getView<RelativeLayout>(R.id.rl_time).setOnClickListener {
            val intent = Intent(context, MerchantTradeDetailActivity::class.java)
            intent.putExtra("type", displayMode)
            intent.putExtra("tradeDate", item.tradeDate)
            context.startActivity(intent)
        }
    }
}
