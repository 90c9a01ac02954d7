/*
 * Ranked profit entries plus the period they cover, all of them Serializable.
 */
package com.galbevo.xflm.entity

import java.io.Serializable

/** The profit ranking (buddy/profitrankinglist). */
data class RankBean(
    var profitList: MutableList<ProfitListBean> = mutableListOf(),
    var startDate: String = "",
    var endDate: String = ""
) : Serializable {

    /**
     * One ranked buddy: name, avatar URL and profit as an Int.
     */
    data class ProfitListBean(
        var buddyName: String = "",
        var avatarImgUrl: String = "",
        var profitAmt: Int = 0
    ) : Serializable
}
