/*
 * Shows system messages with two layouts: view types 1 and 2 share the recommendation layout and
 * type 3 uses the plain system layout. Each SysMsgBean supplies its view type as a multi-item
 * entity, and convert fills the views of the matching layout.
 */
package com.galbevo.xflm.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.util.misc.ImageLoader2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.SysMsgBean

class MsgSysAdapter(data: MutableList<SysMsgBean>) :
        BaseMultiItemQuickAdapter<SysMsgBean, BaseViewHolder>(data) {

    init {
        addItemType(3, R.layout.xflm_item_msg_sys)
        addItemType(1, R.layout.xflm_item_msg_rec)
        addItemType(2, R.layout.xflm_item_msg_rec)
    }

    override fun convert(helper: BaseViewHolder, item: SysMsgBean) {
        when (helper.itemViewType) {
            1, 2 -> {
                // With no recImage, the recommend label and the picture are both hidden. Otherwise
                // both are shown and the image goes through ImageLoader2.loadRounded.
                if (TextUtils.isEmpty(item.recImage)) {
                    helper.setGone(R.id.tvRecommend, true)
                    helper.setGone(R.id.ivMsgRecPic, true)
                } else {
                    helper.setGone(R.id.tvRecommend, false)
                    helper.setGone(R.id.ivMsgRecPic, false)
                    ImageLoader2.loadRounded(item.recImage, helper.getView<View>(R.id.ivMsgRecPic) as ImageView, 4)
                }
                helper.setText(R.id.tvRecTitle, item.title)
                helper.setText(R.id.tvRecContent, item.summary)
                // tvState is visible only while isRead is 0, and any other value hides it.
                helper.setGone(R.id.tvState, if (item.isRead == 0) false else true)
                // Keeps the first ten characters of createTime, so a shorter string throws
                // StringIndexOutOfBoundsException here and in the type 3 branch.
                val createTime = (item.createTime).substring(0, 10)
                helper.setText(R.id.tvTime, createTime)
            }
            3 -> {
                helper.setText(R.id.tvRecTitle, item.title)
                helper.setText(R.id.tvMsgSysContent, item.summary)
                val createTime = (item.createTime).substring(0, 10)
                helper.setText(R.id.tvTime, createTime)
                helper.setGone(R.id.tvState, if (item.isRead == 0) false else true)
            }
        }
    }
}
