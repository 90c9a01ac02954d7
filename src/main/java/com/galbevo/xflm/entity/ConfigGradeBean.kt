package com.galbevo.xflm.entity

import java.io.Serializable

/** A rate gear of a product. */
data class ConfigGradeBean(
    var gearType: Int = 0,
    var gearTypeName: String = "",
    var skRate: String = ""
) : Serializable
