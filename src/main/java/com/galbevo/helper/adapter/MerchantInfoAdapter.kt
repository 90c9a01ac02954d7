/*
 * Binds each merchant row with its name, the date part of its registration time, and the monthly
 * trade amount formatted by CommonUtils. It also binds two optional tags that are hidden when
 * their source field is null or empty. LoadMoreModule is mixed in so the list can page.
 */
package com.galbevo.helper.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.helper.R
import com.galbevo.helper.entity.MerchantListBean
import app.util.misc.CommonUtils

class MerchantInfoAdapter : BaseQuickAdapter<MerchantListBean, BaseViewHolder>(R.layout.helper_rv_merchant_info_item), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MerchantListBean) {
        helper.setText(R.id.tv_merchant_name, item.merName)
        // Keeps the first 10 characters of regTime; a null regTime shows nothing.
        helper.setText(R.id.tv_register_time, "注册时间:${item.regTime?.take(10).orEmpty()}")
        helper.setText(R.id.tv_trade_amt, "当月交易额(元): ${CommonUtils.formatCentsGrouped(item.monthTradeAmt)}")

        val merChanMsg = item.merChanMsg
        // Both branches set visibility because row holders are reused, so a tag shown for one
        // merchant would otherwise stay visible for the next.
        if (merChanMsg.isNullOrEmpty()) {
            helper.setGone(R.id.tvTag1, true)
        } else {
            helper.setGone(R.id.tvTag1, false)
            helper.setText(R.id.tvTag1, item.merChanMsg.toString())
        }

        if (item.uniLabel.isNullOrEmpty()) {
            helper.setGone(R.id.tvTag2, true)
        } else {
            helper.setGone(R.id.tvTag2, false)
            helper.setText(R.id.tvTag2, item.uniLabel.toString())
        }
    }
}
