/*
 * A home notice, of which only a background picture URL is held.
 */
package com.galbevo.xflm.entity

data class HomeNoticeBean(
    var bgPicUrl: String = ""
)
