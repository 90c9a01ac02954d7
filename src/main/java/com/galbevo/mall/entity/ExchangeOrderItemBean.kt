/*
 * Serializable line of an exchange order: product identity and description, quantity, unit price
 * and total amount, and creation and update timestamps.
 */
package com.galbevo.mall.entity

import java.io.Serializable

data class ExchangeOrderItemBean(
    var createDate: String,
    var iconImg: String,
    var id: String,
    var orderNo: String,
    var partnerCode: String,
    var productAmount: Long,
    var productAttributes: String,
    var productDesc: String,
    var productName: String,
    var productNo: String,
    var productNum: Int,
    var unitPrice: Long,
    var updateDate: String
) : Serializable
