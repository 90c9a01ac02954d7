/*
 * Wraps CardRankBean rows; the list starts empty when nothing is given.
 */
package com.galbevo.xflm.entity

data class CardRankBeanList(
    var cardRankingList: MutableList<CardRankBean> = mutableListOf()
)
