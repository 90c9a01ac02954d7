package com.galbevo.xflm.entity

/** A day of direct trade and its expected profit (cents). */
data class DirectExpectProfitBean(
    var tradeDate: String = "",
    var estProfitAmt: Long = 0,
    var nonQrTradeAmt: Long = 0,
    var nonQrCreditTradeAmt: Long = 0,
    var qrTradeAmt: Long = 0,
    var nonQrTradeNum: Int = 0,
    var dirSkTradeNum: Int = 0,
    var dirQrTradeNum: Int = 0
)
