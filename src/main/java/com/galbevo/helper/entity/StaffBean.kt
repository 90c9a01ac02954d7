/*
 * Serializable data holder for one staff member's names, login, dates, avatar, buddy link, amount
 * and activation counters, check rate and unread count, with every field defaulting to empty or
 * zero.
 */
package com.galbevo.helper.entity

import java.io.Serializable

data class StaffBean(
    var empNo: String = "",
    var empName: String = "",
    var loginName: String = "",
    var createDate: String = "",
    var avatarImgUrl: String = "",
    var buddyNo: String = "",
    var buddyName: String = "",
    var directMonthTradeAmt: Long = 0,
    var allAmount: Long = 0,
    var nowAmount: Long = 0,
    //激活人数
    var directMonthActNum: Long = 0,
    var monthActAmt: Long = 0,
    var topMonthActAmt: Long = 0,
    var checkRate: Double = 0.0,
    var personUnReadeCount: Int = 0
) : Serializable
