/*
 * Stores grouped under one marketing business type code and its display text.
 */
package com.galbevo.commonbusiness.entity

import com.galbevo.commonbusiness.entity.StoreListBean.StoreBean

data class ExchangeStoreBean(
    var bizType: Int,//	int	营销业务
    var bizTypeMsg: String,// string营销业务
    var subStoreList: MutableList<StoreBean>// Array[门店详情]
)
