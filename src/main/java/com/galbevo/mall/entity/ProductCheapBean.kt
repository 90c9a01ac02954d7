/*
 * Both classes are Serializable, so the whole tier list can be serialized. Each tier holds minNum,
 * maxNum and a long unitCheapPrice.
 */
package com.galbevo.mall.entity

import java.io.Serializable

/** Quantity discount tiers of a product. */
data class ProductCheapBean(
    var cheapList: MutableList<CheapListBean> = mutableListOf()
) : Serializable {

    data class CheapListBean(
        var minNum: Int = 0,
        var maxNum: Int = 0,
        var unitCheapPrice: Long = 0
    ) : Serializable
}
