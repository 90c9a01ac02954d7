package com.galbevo.xflm.entity

import java.io.Serializable

/** An income account of the buddy and the card it settles to; settleAccType 0 is a private card. */
data class BuddyAccountBean(
    var accType: Int = 0,
    var accBalanceAmt: Long = 0,
    var settleAccName: String = "",
    var settleAccNo: String = "",
    var settleBankName: String = "",
    var unitedBankNo: String = "",
    var settleAccType: Int = 0
) : Serializable
