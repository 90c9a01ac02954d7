/*
 * Binds each staff row with monthly trade and activation figures formatted from cent amounts, the
 * registration date and an avatar with a default head image. It also wires a button that expands
 * or collapses the row's detail section through ExpandToggleListener.
 */
package com.galbevo.helper.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter
import com.galbevo.helper.R
import com.galbevo.helper.entity.StaffBean
import app.util.misc.ImageLoader2
import app.util.misc.CommonUtils

class MyStaffListAdapter : HcBaseQuickAdapter<StaffBean, BaseViewHolder>(R.layout.helper_pos_item_my_staff), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: StaffBean) {
        helper.setText(R.id.tvTradeAmt, CommonUtils.formatCentsGrouped(item.directMonthTradeAmt))
        helper.setText(R.id.tvName, item.empName)
        helper.setText(R.id.tvActNum, "${item.directMonthActNum}")
        helper.setText(R.id.tvMonthActIncome, CommonUtils.formatCentsPlainLong(item.monthActAmt))
        helper.setText(R.id.tvNextMonthActIncome, CommonUtils.formatCentsPlainLong(item.topMonthActAmt))
        // Keeps the first 10 characters of createDate as the shown date.
        helper.setText(R.id.tvTime, "注册时间: ${item.createDate.substring(0, 10)}")

        val ivUser = helper.getView<ImageView>(R.id.ivUser)
        ImageLoader2.loadImage(item.avatarImgUrl, ivUser, R.drawable.common_ic_default_head)

        val llShow = helper.getView<View>(R.id.llShow)
        val tvShow = helper.getView<TextView>(R.id.tvShow)
        val llBtnShow = helper.getView<View>(R.id.llBtnShow)
        // A new listener is attached on each bind, so it holds the views of the row now shown and
        // replaces any listener left by an earlier item in this holder.
        llBtnShow.setOnClickListener(ExpandToggleListener(tvShow, llShow))
    }
}
