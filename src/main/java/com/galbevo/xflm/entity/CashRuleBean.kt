package com.galbevo.xflm.entity

/** Withdrawal rules: the frozen amount and the minimum (cents). */
data class CashRuleBean(
    var cashExplain: String = "",
    var cashRatioLimit: String = "",
    var cashFreezeAmt: Long = 0,
    var minSettleAmount: Long = 0
)
