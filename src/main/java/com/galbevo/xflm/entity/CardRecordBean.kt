/*
 * One card application record; all five properties are strings that default to empty.
 */
package com.galbevo.xflm.entity

data class CardRecordBean(
    var orderNo: String = "",
    var applyBank: String = "",
    var unitedBankNo: String = "",
    var applyerName: String = "",
    var applyTime: String = ""
)
