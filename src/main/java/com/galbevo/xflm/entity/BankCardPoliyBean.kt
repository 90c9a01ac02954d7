package com.galbevo.xflm.entity

/** A bank's card offer and its reward. */
data class BankCardPoliyBean(
    var bankName: String = "",
    var unitedBankNo: String = "",
    var cardAuditNorm: String = "",
    var firstLevelAmount: Long = 0
)
