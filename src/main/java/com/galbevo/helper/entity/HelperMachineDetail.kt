/*
 * Holds one machine's detail record as a mutable, Java-serializable value, with integer status
 * codes stored next to matching message strings.
 */
package com.galbevo.helper.entity

import java.io.Serializable

/**
 * The last eight properties have no defaults, so each construction must supply them, by name if
 * earlier defaulted ones are skipped; the generated equals, hashCode and copy cover every
 * property.
 */
data class HelperMachineDetail(
    var activeStatus: Int = 0,
    var activeStatusMsg: String = "",
    var boundMerchantName: String = "",
    var boundMerchantNo: String = "",
    var transferBuddyName: String = "",
    var transferBuddyNo: String = "",
    var productName: String = "",
    var transferNum: Int = 0,
    var fromUserName: String = "",
    var snTypeMsg: String = "",
    var fromUserNo: String = "",
    var brandType: Int = 0,
    var machineTypeMsg: String = "",
    var machineStatus: Int = 0,
    var machineStatusMsg: String = "",
    var operateDate: String = "",
    var snNo: String = "",
    var snStatus: Int = 0,
    var toUserName: String = "",
    var toUserNo: String = "",
    var productType: Int,
    var policyNo: String,
    var policyName: String,
    var productFlag: Int,
    var productFlagMsg: String,
    var deviceType: String,
    var rateId: String,
    var rateName: String
) : Serializable
