/*
 * Immutable data holder in which the Int fields productType and transType each sit beside a
 * matching String Msg field.
 */
package com.galbevo.xflm.entity

data class IntegralDetailBean(
    val accountType: Int,
    val createDate: String,
    val desc: String, //描述
    val productType: Int,//产品线
    val productTypeMsg: String,
    val tradeAmount: Int, //金额
    val tradeRemark: String,
    val transRecordNo: String,
    val transType: Int,//交易类型
    val transTypeMsg: String

)
