/*
 * Wraps a mutable AccountListBean list, so its contents can change.
 */
package com.galbevo.xflm.entity

data class NetAccountListBean(
    val brandList: MutableList<AccountListBean>,
)
