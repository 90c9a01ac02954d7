/*
 * Holds one product's configuration values and is marked Serializable so it can go through Java
 * serialization.
 */
package com.galbevo.xflm.entity

import java.io.Serializable

/**
 * Every property has a default, so no arguments are needed; gearList alone is nullable and starts
 * as null.
 */
data class ProductConfigBean(
    var sort: Int = 0,
    var productType: Int = 0,
    var productName: String = "",
    var skRate: String = "",
    var gearList: MutableList<ConfigGradeBean>? = null,
    var rank: Int = 0,
    var rankName: String = "",
    var effectStartMonth: String = "",
    var goodsDay: String = "",
    var cycle: Int = 0,
    var gearType: Int = 0,
    var dayCycle: Int = 0,
    var isSelect :Boolean = false,
    var isStartOrEnd :Int =0
    ):Serializable
