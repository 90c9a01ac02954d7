/*
 * Pairs the buddy's ranking figures with the period's start and end date text; the nested figures
 * are Serializable as well.
 */
package com.galbevo.xflm.entity

import java.io.Serializable

/** The buddy's own ranking in the period (buddy/activeandprofit). */
data class PersonalRankBean(
    var buddyBusStat: BuddyBusStatBean = BuddyBusStatBean(),
    var startDate: String = "",
    var endDate: String = ""
) : Serializable {

    /**
     * Rank number and value for profit and for activity; the profit amount is a Long.
     */
    data class BuddyBusStatBean(
        var profitRankingNum: Int = 0,
        var buddyProfitAmount: Long = 0,
        var actRankingNum: Int = 0,
        var buddyActNum: Int = 0
    ) : Serializable
}
