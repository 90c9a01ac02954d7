package com.galbevo.xflm.entity

import java.io.Serializable

/** A home icon: property says how it opens (skipUrl or by iconType); -1 marks the local "more" icon. */
data class IconInfoBean(
    var iconName: String = "",
    var iconUrl: String = "",
    var skipUrl: String = "",
    var noticeFlagMsg: String = "",
    var iconType: Int = 0,
    var property: Int = 0
) : Serializable
