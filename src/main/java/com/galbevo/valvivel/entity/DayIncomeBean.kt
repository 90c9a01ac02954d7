/*
 * Holds one payment request record as mutable values: payer and initiator names, Long amounts,
 * loan, bank and stage details.
 */
package com.galbevo.valvivel.entity

/**
 * All thirty properties are non-null with no defaults, so every value must be supplied; equals,
 * hashCode and copy cover all of them, so changing a var alters hashCode while the object sits in
 * a hash-based collection.
 */
data class DayIncomeBean(
        var requestNo: String, //申请单号
        var payName: String, //支付方名称
        var payAmont: Long, //支付金额
        var mobile: String, //收款账户
        var payFlagMsg: String, //支付标识
        var reapName: String, //发起方名称
        var operatorType: Int, //操作类型
        var orderTypeMsg: String, //订单类型
        var orderType: Int, //订单类型
        var reapAmont: Long, //发起金额
        var rwdAmt: Long, //提现佣金
        var chanLoanCode: String,
        var chanLoanName: String,
        var source: Int,
        var applyTime: String, //扣款申请发起时间
        var applyerName: String, //发起方名称
        var applyerMobile: String, //还款账号
        var applyerMobileStr: String,
        var newMobile: String,
        var loanScale: String,
        var loanAmt: Long, //贷款金额
        var chanLoanLogo: String,
        var proName: String,
        var profitTime: String,
        var monthlyAmt: Long,
        var applyBankCode: String, //银行code
        var applyBank: String, //银行name
        var applyOrderNo: String,
        var stage: Int,
        var stageMsg: String
)
