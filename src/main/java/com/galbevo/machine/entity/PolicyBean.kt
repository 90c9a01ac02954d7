/*
 * Describes one policy; every field has a default, and brandType defaults to -1.
 */
package com.galbevo.machine.entity

import androidx.annotation.Keep

@Keep
data class PolicyBean(
    var policyName: String = "",//政策名字
    var policyNo: String = "",
    var productType: Int = 0,//	int	产品类型ID
    var policyType: Int = 0,
    var policyTypeMsg: String = "",//政策类型描述
    var brandType: Int = -1
    )
