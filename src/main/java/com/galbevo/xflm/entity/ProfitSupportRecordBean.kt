/*
 * One support application: record number, applicant's name, number and avatar URL, apply date and
 * exam status.
 */
package com.galbevo.xflm.entity

data class ProfitSupportRecordBean(
    var recNo: String = "",
    var applyBuddyName: String = "",
    var applyBuddyNo: String = "",
    var applyDate: String = "",
    var headUrl: String = "",
    var examStatus: Int = 0
)
