/*
 * Holds the two rate-policy lists, one of them mutable.
 */
package com.galbevo.machine.entity

import androidx.annotation.Keep

@Keep
data class NetRateList(
    var rateList: MutableList<RateInfo>,//费率政策
    var cardRateList: List<RateInfo>//费率政策
)
