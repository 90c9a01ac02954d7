/*
 * Wraps the list of home notices; the list defaults to empty.
 */
package com.galbevo.xflm.entity

data class HomeNoticeListBean(
    var messageList: MutableList<HomeNoticeBean> = mutableListOf()
)
