/*
 * Binds each IncomeBean in the earnings list to one xflm_item_earning_detail row: title, time,
 * signed amount, an optional note and a product-type icon. convert runs for each bound row and
 * calls formatAmount for the amount text.
 */
package com.galbevo.xflm.adapter

import android.text.TextUtils
import app.util.misc.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.IncomeBean

class EarningDetailAdapter : BaseQuickAdapter<IncomeBean, BaseViewHolder>(R.layout.xflm_item_earning_detail) {

    override fun convert(helper: BaseViewHolder, item: IncomeBean) {
        helper.setText(R.id.tvTitle, item.tradeRemark)
        helper.setText(R.id.tvTime, item.createDate)
        helper.setText(R.id.tvAmount, formatAmount(item))
        // Both branches set the note's visibility, so a recycled row never keeps another item's
        // note; an empty or null desc hides it.
        if (!TextUtils.isEmpty(item.desc)) {
            helper.setGone(R.id.tvNote, false)
            helper.setText(R.id.tvNote, "备注:" + item.desc)
        } else {
            helper.setGone(R.id.tvNote, true)
        }
        // Icon drawable chosen by product type
        val img = when (item.productType) {
            1 -> 2131231121
            2 -> 2131231122
            5 -> 2131231129
            6 -> 2131231123
            7 -> 2131231124
            8 -> 2131231125
            10 -> 2131231127
            15 -> 2131231130
            20 -> 2131231126
            25 -> 2131230920
            201 -> 2131230919
            else -> 2131231128
        }
        helper.setImageResource(R.id.ivLogo, img)
    }

    fun formatAmount(bean: IncomeBean): String {
        val amountDetail = bean.tradeAmount
        // tradeAmount needs at least one character. The first is kept as the sign prefix and the
        // rest must parse as a Long, e.g. "+1250" gives "+" and 1250.
        val prefix = amountDetail.substring(0, 1)
        val asset = amountDetail.substring(1, amountDetail.length)
        return "$prefix${CommonUtils.formatCentsPlainLong(asset.toLong())}"
    }
}
