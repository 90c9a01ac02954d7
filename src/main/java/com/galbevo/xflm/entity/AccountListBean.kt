/*
 * Holds one account entry: a brand type code, its display name and optBuddyNo.
 */
package com.galbevo.xflm.entity

data class AccountListBean(
        var brandType: Int,
        var brandTypeName: String,
        var optBuddyNo: String
)
