package com.galbevo.xflm.entity

/**
 *  bAmt 奖金
 *  bonusType 奖金类型
 *  bonusTypeName 奖金类型名称
 *  tradeMonth 交易月份
 */
data class BonusBeans(
    val bAmt: Long,
    val bonusType: Int,
    val bonusTypeName: String,
    val tradeMonth: String
)
