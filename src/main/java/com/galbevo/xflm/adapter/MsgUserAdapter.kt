/*
 * Shows user messages with the same two layouts as the system list. View types 1, 2 and 4 share
 * the recommendation layout and type 3 uses the plain one. Body text comes from content. convert
 * picks the branch by the holder's view type and fills the views that layout holds.
 */
package com.galbevo.xflm.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.util.misc.ImageLoader2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.UserMsgBean

class MsgUserAdapter(data: MutableList<UserMsgBean>) :
        BaseMultiItemQuickAdapter<UserMsgBean, BaseViewHolder>(data) {

    init {
        addItemType(3, R.layout.xflm_item_msg_sys)
        addItemType(1, R.layout.xflm_item_msg_rec)
        addItemType(2, R.layout.xflm_item_msg_rec)
        addItemType(4, R.layout.xflm_item_msg_rec)
    }

    override fun convert(helper: BaseViewHolder, item: UserMsgBean) {
        when (helper.itemViewType) {
            1, 2, 4 -> {
                // An empty or null recImage hides both the label and the picture. A present one
                // shows both and loads it rounded, so recycled rows never keep an old image's
                // visibility.
                if (TextUtils.isEmpty(item.recImage)) {
                    helper.setGone(R.id.tvRecommend, true)
                    helper.setGone(R.id.ivMsgRecPic, true)
                } else {
                    helper.setGone(R.id.tvRecommend, false)
                    helper.setGone(R.id.ivMsgRecPic, false)
                    ImageLoader2.loadRounded(item.recImage, helper.getView<View>(R.id.ivMsgRecPic) as ImageView, 4)
                }
                helper.setText(R.id.tvRecTitle, item.title)
                helper.setText(R.id.tvRecContent, item.content)
                // Only unread items (isRead == 0) show tvState, and every other value hides it.
                helper.setGone(R.id.tvState, if (item.isRead == 0) false else true)
                // The first ten characters of createTime are shown, so any createTime shorter than
                // ten characters throws.
                val createTime = (item.createTime).substring(0, 10)
                helper.setText(R.id.tvTime, createTime)
            }
            3 -> {
                helper.setText(R.id.tvRecTitle, item.title)
                helper.setText(R.id.tvMsgSysContent, item.content)
                val createTime = (item.createTime).substring(0, 10)
                helper.setText(R.id.tvTime, createTime)
                helper.setGone(R.id.tvState, if (item.isRead == 0) false else true)
            }
        }
    }
}
