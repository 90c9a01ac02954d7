/*
 * Network response holding the list of store groups by business type.
 */
package com.galbevo.commonbusiness.entity

data class NetExchangeStoreBean (
        var storeList:MutableList<ExchangeStoreBean>
)
