/*
 * Binds one merchant trade summary row for each TradeListBean. displayType decides whether the row
 * shows a day heading, a month heading or no heading. The card, credit, debit, capped debit and QR
 * totals are then passed through CommonUtils.formatCentsWithYuanUnit into the row. Tapping the
 * heading opens MerchantTradeDetailActivity with the same display type and the item's trade date.
 */
package com.galbevo.mpos.adapter

import android.content.Intent
import android.widget.RelativeLayout
import app.util.misc.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.mpos.R
import com.galbevo.mpos.entity.TradeListBean
import com.galbevo.mpos.ui.merchant.MerchantTradeDetailActivity

class MerchantTradeListAdapter(var displayType: Int) :
    BaseQuickAdapter<TradeListBean, BaseViewHolder>(R.layout.mpos_item_merchant_trade, null) {

    override fun convert(helper: BaseViewHolder, item: TradeListBean) {
        // Values other than 1, 2 or 3 match no branch, so a recycled row keeps whatever heading
        // visibility and text it last had.
        when (displayType) {
            1 -> {
                //查询日
                helper.setGone(R.id.rl_time, false)
                // tradeDate must hold at least eight characters, read as four for year, two for
                // month and two for day; shorter text throws before any amount is set.
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                //查询月
                helper.setGone(R.id.rl_time, false)
                helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
            }
            3 -> {
                //查询全部
                helper.setGone(R.id.rl_time, true)
            }
        }
        helper.setText(R.id.tvCardTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.cardTradeAmt))
        helper.setText(R.id.tv_credit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.creditTradeAmount))
        helper.setText(R.id.tv_debit_trade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitTradeAmount))
        helper.setText(R.id.tv_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitCapTradeAmount))
        helper.setText(R.id.tv_debit_capTrade_amount, CommonUtils.formatCentsWithYuanUnit(item.debitCapTradeAmount))
        helper.setText(R.id.tv_debit_capTrade_num, "${item.debitCapTradeNum}笔")

        helper.setText(R.id.tvQrTradeAmt, CommonUtils.formatCentsWithYuanUnit(item.qrTradeAmt))
        // The listener is set again on every bind so it captures this row's item rather than one
        // from a recycled view; tradeDate is sent even when the row shows a month heading.
        helper.getView<RelativeLayout>(R.id.rl_time).setOnClickListener {
            val intent = Intent(context, MerchantTradeDetailActivity::class.java)
            intent.putExtra("type", displayType)
            intent.putExtra("tradeDate", item.tradeDate)
            context.startActivity(intent)
        }
    }
}
