/*
 * One card reward row; rewardAmount is a Long that defaults to zero.
 */
package com.galbevo.xflm.entity

data class CardRewardBean(
    var applyBank: String = "",
    var unitedBankNo: String = "",
    var applyerName: String = "",
    var createDate: String = "",
    var rewardAmount: Long = 0
)
