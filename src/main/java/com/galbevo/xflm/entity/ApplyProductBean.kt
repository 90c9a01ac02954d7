/*
 * Describes a member product: term, type, rank, spread, cycle in days, date range and two rate
 * lists. As Serializable, RankRateBean and GradeRateBean must be serializable too.
 */
package com.galbevo.xflm.entity

import java.io.Serializable

data class ApplyProductBean(
        var merYear: String,//会员期限
        var productType: Int,//产品类型
        var productName: String,//产品名称
        var rank: Int,//会员等级
        var skRate: String,//放电利差
        var dayCycle: Int,//存记期 天
        var rankName: String,//名称
        var startDate: String,
        var endDate: String,
        var cardList: MutableList<RankRateBean>,
        var gearList: MutableList<GradeRateBean>
) : Serializable
