/*
 * The nested row class is Serializable too, which the list needs for the whole answer to
 * serialize.
 */
package com.galbevo.xflm.entity

import java.io.Serializable

/** The activation ranking (buddy/activerankinglist). */
data class ActRankBean(
    var merActList: MutableList<MerActListBean> = mutableListOf()
) : Serializable {

    data class MerActListBean(
        var buddyName: String = "",
        var avatarImgUrl: String = "",
        var actNum: Int = 0
    ) : Serializable
}
