/*
 * One profit figure for a trade day or month, income as Long.
 */
package com.galbevo.xflm.entity

data class ProfitDetailBean(
    var tradeDate: String = "",
    var tradeMonth: String = "",
    var incomeAmount: Long = 0
)
