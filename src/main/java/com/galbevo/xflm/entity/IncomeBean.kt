package com.galbevo.xflm.entity

/** An account record; tradeAmount is signed text such as "-1.00". */
data class IncomeBean(
    var tradeRemark: String = "",
    var createDate: String = "",
    var tradeAmount: String = "",
    var desc: String = "",
    var productType: Int = 0
)
