/*
 * Carries one read-only cycle value in an immutable data class.
 */
package com.galbevo.xflm.entity

data class ProfitPeriodBean (val cycle:Int)
