/*
 * Wraps a mutable GradeRateBean list in a read-only profitList property.
 */
package com.galbevo.xflm.entity

data class NetGradeRateBean(
    val profitList: MutableList<GradeRateBean>,
)
