/*
 * Holds one profit support application record together with its list of products, marked
 * Serializable.
 */
package com.galbevo.xflm.entity

import java.io.Serializable

/**
 * Every property is required and non-null, because none has a default.
 */
data class ProfitSupportApplyDetailBean(
        var recNo :String ,
        var tradeMonth :String,
        var applyBuddyNo :String,
        var applyBuddyName :String ,
        var examStatus :Int ,
        var remark :String ,
        var tradeDate :String,
        var applyDetailBeans : MutableList<ApplyProductBean>
):Serializable
