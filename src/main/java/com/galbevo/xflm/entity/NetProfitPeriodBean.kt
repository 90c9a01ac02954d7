/*
 * Wraps a read-only list of ProfitPeriodBean items in a single data-class value.
 */
package com.galbevo.xflm.entity

data class NetProfitPeriodBean(val cycleList: List<ProfitPeriodBean>)
