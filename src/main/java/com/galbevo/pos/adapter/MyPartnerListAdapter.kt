/*
 * Binds one partner row with the name, the registration date, the team's monthly trade amount and
 * the avatar. The adapter position and mode decide whether the divider and the amount are visible,
 * and speFlag decides whether the arrow is shown.
 */
package com.galbevo.pos.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.pos.R
import app.util.misc.CommonUtils
import app.util.misc.ImageLoader2

/**
 *@name    :MyPartnerListAdapter
 */
class MyPartnerListAdapter(var mode: Int) :
    BaseQuickAdapter<PartnerInfoBean, BaseViewHolder>(R.layout.pos_item_my_partner),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: PartnerInfoBean) {
        // Every row after the first hides the divider and shows the trade amount.
        if (helper.adapterPosition == 0) {
            //第一项：mode 为 0 时显示分割线并隐藏交易额
            if (mode == 0) {
                helper.setGone(R.id.vLine, false)
                helper.setGone(R.id.tvTradeAmt, true)
            }
        } else {
            helper.setGone(R.id.vLine, true)
            helper.setGone(R.id.tvTradeAmt, false)
        }
        // The right arrow is visible only when speFlag is 0.
        if (item.speFlag == 0) {
            helper.setGone(R.id.ivRight, false)
        } else {
            helper.setGone(R.id.ivRight, true)
        }
        helper.setText(
            R.id.tvTradeAmt,
            "本月交易额(元)：${CommonUtils.formatCentsPlainLong(item.teamMonthTradeAmt)}"
        )
        helper.setText(R.id.tvName, item.buddyName)
        // substring(0, 10) needs createDate to be at least ten characters long.
        helper.setText(R.id.tvTime, "注册时间: ${item.createDate.substring(0, 10)}")
        val ivUser: ImageView = helper.getView(R.id.ivUser)
        // The default head drawable is shown as the placeholder while the avatar loads.
        ImageLoader2.loadImage(
            item.avatarImgUrl,
            ivUser,
            placeHolder = R.drawable.common_ic_default_head
        )
    }

}
