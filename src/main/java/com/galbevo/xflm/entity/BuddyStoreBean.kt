/*
 * Every property has a default, so Kotlin also generates a no-argument constructor that reflective
 * mappers can use.
 */
package com.galbevo.xflm.entity

/** The buddy's warehouses (buddy/store/buddystore). */
data class BuddyStoreBean(
    var storeList: MutableList<StoreListBean> = mutableListOf()
) {

    data class StoreListBean(
        var storeNo: String = "",
        var productName: String = "",
        var productType: Int = 0,
        var storeRemainNum: Int = 0
    )
}
