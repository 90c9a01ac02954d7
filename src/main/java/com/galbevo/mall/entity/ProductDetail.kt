package com.galbevo.mall.entity

/** A product line of an order. */
data class ProductDetail(
    var productNo: String = "",
    var productName: String = "",
    var productDesc: String = "",
    var iconImg: String = "",
    var unitPrice: Long = 0,
    var productNum: Int = 0
)
