/*
 * One withdrawal row: order number, applied amount as Long, time, status.
 */
package com.galbevo.xflm.entity

data class WithdrawRecordBean(
    var cashOrderNo: String = "",
    var cashApplyAmt: Long = 0,
    var applyTime: String = "",
    var cashStatusMsg: String = ""
)
