/*
 * One row of the card ranking; every property defaults to empty or zero.
 */
package com.galbevo.xflm.entity

data class CardRankBean(
    var buddyName: String = "",
    var avatarImgUrl: String = "",
    var cardNum: Int = 0
)
