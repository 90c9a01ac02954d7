/*
 * An order row whose fields default to empty strings, zero and an empty ProductDetail list.
 */
package com.galbevo.mall.entity

data class OrderListBean(
    var orderNo: String = "",
    var orderStatus: Int = 0,
    var orderAmount: Long = 0,
    var createDate: String = "",
    var orderDetailList: MutableList<ProductDetail> = mutableListOf()
)
