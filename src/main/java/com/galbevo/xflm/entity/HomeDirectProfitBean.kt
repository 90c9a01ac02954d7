/*
 * Immutable data holder: a BonusBeans list plus two Long amount fields.
 */
package com.galbevo.xflm.entity

data class HomeDirectProfitBean(
    val bonusBeans: List<BonusBeans>,
    val dirAmt: Long,
    val dirMonthAmt: Long
)
