package com.galbevo.xflm.entity

/** Answer of app/checkversion; updateStatus 2 forces the update, 1 offers it. */
data class UpdateInfoBean(
    var version: Int = 0,
    var updateStatus: Int = 0,
    var title: String = "",
    var updateContent: String = "",
    var downloadUrl: String = ""
)
