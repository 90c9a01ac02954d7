/*
 * Serializable record of one serial number with its machine and product type.
 */
package com.galbevo.mall.entity

import java.io.Serializable

data class CycleSn(
    var cycleSn: String = "", //SN号
    var machineType: Int = 0,
    var productName: String = "",
    var productType: Int = 0
) : Serializable
