/*
 * Holds one record: Int flag and equityType, plus three read-only strings.
 */
package com.galbevo.xflm.entity

data class PrivilegeList(val flag: Int,
                         val iconUrl: String,
                         val equityType: Int,
                         val equityTypeMsg: String,
                         val equityRemark: String)
