package com.galbevo.xflm.entity

/** Whether the buddy signed the cash contract, and where to sign it. */
data class CashSignBean(
    var signStatus: String = "",
    var signRecoupMsg: String = "",
    var signUrl: String = ""
)
