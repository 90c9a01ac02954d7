/*
 * One feedback entry: the text sent, its reply and the update time.
 */
package com.galbevo.xflm.entity

import java.io.Serializable

data class FeedbackBean(
    var content: String = "",
    var replyMsg: String = "",
    var updateTime: String = ""
) : Serializable
