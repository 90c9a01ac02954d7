/*
 * Holds a list of feed types, each a numeric code with a name.
 */
package com.galbevo.xflm.entity

data class FeedTypeListBean(
    var feedTypeList: MutableList<FeedType> = mutableListOf()
) {

    data class FeedType(
        var feedType: Int = 0,
        var feedTypeName: String = ""
    )
}
