/*
 * Wraps a mutable list of PrivilegeList entries, which starts empty by default.
 */
package com.galbevo.xflm.entity

data class PrivilegeResult(
    val rankList: MutableList<PrivilegeList> = arrayListOf()
)
