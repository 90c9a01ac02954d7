package com.galbevo.valvivel.entity

/** The luck-card home figures (luck/luckStatData); amounts in cents. */
data class CardMainBean(
    var mobile: String = "",
    var buddyUrl: String = "",
    var svipFlag: Int = 0,
    var queryType: Int = 0,
    var allNum: Int = 0,
    var boundNum: Int = 0,
    var unboundNum: Int = 0,
    var profitAmt: Long = 0,
    var fansAmt: Long = 0,
    var payAmt: Long = 0,
    var loanAmt: Long = 0,
    var commAmt: Long = 0,
    var creditAmt: Long = 0,
    var orderList: MutableList<CardOrderNumBean> = mutableListOf()
)
