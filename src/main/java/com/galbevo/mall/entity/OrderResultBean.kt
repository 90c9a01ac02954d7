package com.galbevo.mall.entity

/**
 * 购买订单
 */
data class OrderResultBean(
    var orderNo: String
)
