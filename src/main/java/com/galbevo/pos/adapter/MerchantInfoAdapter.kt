/*
 * Binds one merchant row with the name, the registration date, the monthly trade amount formatted
 * from cents, and up to two tags. Each tag is shown only when its text is non-empty.
 * LoadMoreModule adds the paging support of BaseQuickAdapter.
 */
package com.galbevo.pos.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.pos.R
import com.galbevo.pos.entity.MerchantListBean
import app.util.misc.CommonUtils

/**
 *@name    :MerchantInfoAdapter
 */
class MerchantInfoAdapter : BaseQuickAdapter<MerchantListBean, BaseViewHolder>(R.layout.pos_item_merchant_info), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MerchantListBean) {
        helper.setText(R.id.tv_merchant_name, item.merName)
        // take(10) keeps the date part of the timestamp, and a null regTime gives an empty string.
        helper.setText(
            R.id.tv_register_time,
            "注册时间:${item.regTime?.take(10).orEmpty()}"
        )
        helper.setText(
            R.id.tv_trade_amt,
            "当月交易额(元): ${CommonUtils.formatCentsPlainLong(item.monthTradeAmt)}"
        )
        // Both branches set visibility explicitly, so a recycled holder never keeps a tag from an
        // earlier row.
        if (item.merChanMsg.isNullOrEmpty()){
            helper.setGone(R.id.tvTag1, true)
        }else{
            helper.setGone(R.id.tvTag1, false)
            helper.setText(R.id.tvTag1, item.merChanMsg.toString())
        }
        if (item.uniLabel.isNullOrEmpty()){
            helper.setGone(R.id.tvTag2, true)
        }else{
            helper.setGone(R.id.tvTag2, false)
            helper.setText(R.id.tvTag2, item.uniLabel.toString())
        }
    }

}
