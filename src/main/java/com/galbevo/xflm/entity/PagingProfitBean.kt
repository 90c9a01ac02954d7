/*
 * Carries one page of DirectExpectProfitBean rows in datas, along with page position and size
 * counters and several profit totals. All fourteen properties are read-only vals. Fields ending in
 * Amt are Long, and the other scalar fields are Int. The data class supplies equals, copy and
 * toString over every property.
 */
package com.galbevo.xflm.entity

data class PagingProfitBean(val pageIndex: Int,
                            val pageSize: Int,
                            val pageCount: Int,
                            val totalCount: Int,
                            val respType: Int,
                            val leaveTradeAmt: Long,
                            val estProfitDayAmt: Long,
                            val estProfitDayNum: Int,
                            val estProfitMonthAmt: Long,
                            val estProfitMonthNum: Int,
                            val profitAmt: Long,
                            val profitTradeAmt: Long,
                            val actAmt: Long,
                            val datas: List<DirectExpectProfitBean>)
