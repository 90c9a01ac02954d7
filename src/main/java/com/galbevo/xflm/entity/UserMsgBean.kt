package com.galbevo.xflm.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A personal message; type 2 opens msgDetail, 4 routes by the JSON in extendColumn. */
data class UserMsgBean(
    var personalRecNo: Int = 0,
    var type: Int = 0,
    var isRead: Int = 0,
    var title: String = "",
    var content: String = "",
    var msgDetail: String = "",
    var recImage: String = "",
    var createTime: String = "",
    var extendColumn: String = ""
) : MultiItemEntity {
    override val itemType: Int
        get() = type
}
