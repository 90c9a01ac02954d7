package com.galbevo.xflm.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A notice; type 1 opens the detail, 2 the web page at content. */
data class SysMsgBean(
    var placardRecNo: Int = 0,
    var type: Int = 0,
    var isRead: Int = 0,
    var title: String = "",
    var summary: String = "",
    var content: String = "",
    var recImage: String = "",
    var createTime: String = ""
) : MultiItemEntity {
    override val itemType: Int
        get() = type
}
