package com.galbevo.valvivel.entity

/** Orders of one business type and their share (protion, 0..1) of all orders. */
data class CardOrderNumBean(
    var bizType: Int = 0,
    var orderNum: Int = 0,
    var protion: Double = 0.0
)
