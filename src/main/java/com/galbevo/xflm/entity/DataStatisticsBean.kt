package com.galbevo.xflm.entity

/** Team figures of the month and the day (buddy/datastatistics). */
data class DataStatisticsBean(
    var teamTradeAmt: Long = 0,
    var teamDevBuddyNum: Int = 0,
    var teamDayDevBuddyNum: Int = 0,
    var teamDevMerNum: Int = 0,
    var teamDayDevMerNum: Int = 0,
    var teamDevMerRegNum: Int = 0,
    var teamDayDevMerRegNum: Int = 0
)
