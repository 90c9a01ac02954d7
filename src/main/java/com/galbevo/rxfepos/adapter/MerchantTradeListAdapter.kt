/*
 * Binds TradeListBean rows into the merchant trade item layout, with an optional date header and
 * the card, credit, debit, capped debit and QR amounts. The constructor's type seeds dateType.
 * convert reads dateType on each bind to choose the header format. TradeDetailClickListener reads
 * it again at click time, when it starts MerchantTradeDetailActivity with the mode and the row's
 * tradeDate.
 */
package com.galbevo.rxfepos.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.rxfepos.R
import com.galbevo.mpos.entity.TradeListBean
import com.galbevo.rxfepos.ui.merchant.MerchantTradeDetailActivity
import app.util.misc.CommonUtils

class MerchantTradeListAdapter(type: Int) : BaseQuickAdapter<TradeListBean, BaseViewHolder>(R.layout.rxfepos_item_merchant_trade, null) {

    // 1 = daily, 2 = monthly, 3 = no time header
    var dateType = type

    /**
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: TradeListBean) {

        when (dateType) {
            1 -> {
                helper.setGone(R.id.rl_time, false)
                // tradeDate must hold at least 8 characters laid out as YYYYMMDD, giving
                // YYYY年MM月DD日; a shorter value makes substring throw.
                helper.setText(R.id.tv_time, "${item.tradeDate.substring(0, 4)}年${item.tradeDate.substring(4, 6)}月${item.tradeDate.substring(6, 8)}日")
            }
            2 -> {
                helper.setGone(R.id.rl_time, false)
                helper.setText(R.id.tv_time, "${item.tradeMonth.substring(0, 4)}年${item.tradeMonth.substring(4, 6)}月")
            }
            3 -> {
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

        // A new listener is made on each bind, so a recycled holder opens the row it now shows;
        // only the time header is clickable.
        helper.getView<RelativeLayout>(R.id.rl_time).setOnClickListener(TradeDetailClickListener(item,helper,this,item))

    }

    class TradeDetailClickListener(private val bean: TradeListBean, holder: BaseViewHolder,val adapter:MerchantTradeListAdapter ,bean1: TradeListBean) : View.OnClickListener {

        override fun onClick(view: View) {
            val intent = Intent(adapter.context, MerchantTradeDetailActivity::class.java)
            intent.putExtra("type", adapter.dateType)
            intent.putExtra("tradeDate", bean.tradeDate)
            adapter.context.startActivity(intent)
        }

    }
}
