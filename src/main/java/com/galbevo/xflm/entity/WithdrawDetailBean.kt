package com.galbevo.xflm.entity

/** A withdrawal with its fees and taxes (cents). */
data class WithdrawDetailBean(
    var cashOrderNo: String = "",
    var cashStatusMsg: String = "",
    var applyTime: String = "",
    var payTime: String = "",
    var failMsg: String = "",
    var settleBankName: String = "",
    var settleBankCardNo: String = "",
    var cashStatus: Int = 0,
    var cashApplyAmt: Int = 0,
    var cashPayAmt: Int = 0,
    var cashFee: Int = 0,
    var cashTaxAmt: Int = 0,
    var cashTaxPayFee: Long = 0,
    var cashAddTaxFee: Long = 0,
    var cashSurTaxFee: Long = 0
)
