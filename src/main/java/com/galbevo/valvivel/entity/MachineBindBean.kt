package com.galbevo.valvivel.entity

/** A bound machine and its merchant's trade (luck/luckBoundQuery). */
data class MachineBindBean(
    var snNo: String = "",
    var merRealName: String = "",
    var merMobile: String = "",
    var bindTime: String = "",
    var monthTradeAmt: Long = 0,
    var allTradeAmt: Long = 0
)
