package com.galbevo.machine.entity

/** A rate policy a machine can be set to. */
data class RateInfo(
    var rateName: String = "",
    var rateId: String = "",
    var rateFlag: Int = 0
)
