package com.galbevo.mall.entity

/** A mall order with its products, delivery and payment (mall/orderdetail). */
data class OrderDetailBean(
    var orderNo: String = "",
    var orderStatus: Int = 0,
    var orderAmount: Long = 0,
    var createDate: String = "",
    var paymentDate: String = "",
    var productList: MutableList<ProductDetail> = mutableListOf(),
    var deliveryType: Int = 0,
    var deliveryTypeMsg: String = "",
    var sendStatusMsg: String = "",
    var expressName: String = "",
    var expressNo: String = "",
    var recieverName: String = "",
    var recieverPhone: String = "",
    var address: String = "",
    var storeNo: String = "",
    var storeName: String = "",
    var storeManager: String = "",
    var storeManagerMobile: String = ""
)
