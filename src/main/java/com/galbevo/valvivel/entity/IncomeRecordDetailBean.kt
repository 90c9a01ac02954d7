/*
 * Holds the details of one income or loan record as a plain Kotlin data class, with text fields,
 * Long amounts and Int codes, and no behaviour of its own.
 */
package com.galbevo.valvivel.entity

/**
 * equals, hashCode, toString and copy are generated from all 44 constructor properties. Each
 * property is a non-null var with no default, so callers must pass every value. Changing any field
 * also changes hashCode, so don't mutate an instance while it sits in a hash-based collection.
 */
data class IncomeRecordDetailBean(
    var requestNo: String,
    var payName: String,
    var mobile: String,
    var rwdAmt: Long,
    var payTime: String,
    var payAmt: Long,
    var payScale: String,
    var profitTime : String,
    var snNo: String,
    var orderType: Int,
    var orderTypeMsg: String,
    var sn: String,
    var reapName: String,
    var payFlagMsg : String,
    var reapAmt: Long,
    var reapTime: String,// 收益时间
    var reapScale: String,// 收益比例
    var chanLoanCode: String,
    var chanLoanName: String,
    var source : Int,
    var applyTime : String,
    var applyerName: String,
    var applyerMobile: String,
    var applyerMobileStr: String,
    var loanScale : String,
    var loanAmt: Long,
    var chanLoanLogo: String,
    var loanTime: String,
    var rewardAmount: Long,
    var loanSettleCycle: String,
    var loanOrderNo: String,
    var productName: String,
    var newMobile: String,
    var reporScale: String,// 贷款占比
    var firDateVal: String,
    var monthlyAmt: Long, //总月度贷款
    var profitAmt: Long, //盈利
    var applyBank: String,
    var applyOrderNo: String,
    var chanStageAmt: Long,
    var stage: Int,
    var stageMsg: String,
    var rewardRecNo : String, //流水号
    var createDateVal : String //日期
)
