/*
 * Wraps a list of serial-number records, starting empty when not supplied.
 */
package com.galbevo.mall.entity

data class CyclesnResultBean(
    var cycleSnList: MutableList<CycleSn> = mutableListOf()
)
