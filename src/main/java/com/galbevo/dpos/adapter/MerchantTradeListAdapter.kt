/*
 * Binds each TradeListBean into a merchant trade row and opens MerchantTradeDetailActivity when
 * the row's date header is tapped. The constructor's type sets dateType, which convert reads on
 * every bind to build the header from tradeDate (year, month, day) or tradeMonth (year, month), or
 * to hide it. Amount fields then pass through CommonUtils.formatCentsWithYuanUnit, and counts get
 * the 笔 suffix.
 */
package com.galbevo.dpos.adapter

import android.content.Intent
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.dpos.R
import com.galbevo.bpos.entity.TradeListBean
import com.galbevo.dpos.ui.merchant.MerchantTradeDetailActivity
import app.util.misc.CommonUtils

/**
 * Describe 商户交易数据
 */

class MerchantTradeListAdapter(type: Int) : BaseQuickAdapter<TradeListBean, BaseViewHolder>(R.layout.dpos_item_merchant_trade, null) {

    /**
     * convert also handles 3, which hides the header. setDateType only assigns the field, so rows
     * already on screen change on their next bind.
     */
    private var dateType = 1 //1.日交易 2.月交易
    fun getDateType(): Int {
        return dateType
    }

    fun setDateType(dateType: Int) {
        this.dateType = dateType
    }

    /**
     * Runs after the initializer above, so the constructor argument replaces the default 1.
     */
    init {
        setDateType(type)
    }



    override fun convert(helper: BaseViewHolder, item: TradeListBean) {
        // A value other than 1, 2 or 3 matches no branch and leaves the header's visibility and
        // text as the recycled holder last had them.
        when (dateType) {
            1 -> {
                helper.setGone(R.id.rl_time, false)
                // tradeDate must have at least 8 characters laid out as yyyyMMdd: [0,4) is the
                // year, [4,6) the month, [6,8) the day. A shorter string makes substring throw
                // StringIndexOutOfBoundsException.
                var year = item.tradeDate.substring(0, 4)
                var mouth = item.tradeDate.substring(4, 6)
                var day = item.tradeDate.substring(6, 8)
                helper.setText(R.id.tv_time, "$year" + "年" + "$mouth" + "月" + "$day" + "日")
            }
            2 -> {
                helper.setGone(R.id.rl_time, false)
                // tradeMonth must have at least 6 characters laid out as yyyyMM.
                var year = item.tradeMonth.substring(0, 4)
                var mouth = item.tradeMonth.substring(4, 6)
                helper.setText(R.id.tv_time, "$year" + "年" + "$mouth" + "月")
            }
            3 -> {
                helper.setGone(R.id.rl_time, true)
            }
        }
        // Amounts are shown through CommonUtils.formatCentsWithYuanUnit, while counts are
        // interpolated with 笔 appended.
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

        // Set again on every bind, so the lambda captures this row's item. In mode 3 the header is
        // gone and cannot be tapped. tradeDate is sent even in month mode.
        helper.getView<RelativeLayout>(R.id.rl_time).setOnClickListener {
            var intent = Intent(context, MerchantTradeDetailActivity::class.java)
            intent.putExtra("type", getDateType())
            intent.putExtra("tradeDate", item.tradeDate)
            context.startActivity(intent)
        }


    }
}
