package com.galbevo.xflm.entity

/** One page of account records with the period's income and expenses (cents). */
data class IncomePagingBean<T>(
    var datas: MutableList<T> = mutableListOf(),
    var totalCount: Int = 0,
    var incomeAmt: Long = 0,
    var expensesAmt: Long = 0
)
