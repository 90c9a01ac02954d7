package com.galbevo.xflm.entity

/** A channel of the in-net check; addOrMatchType is a code such as "100". */
data class ChannelInfoBean(
    var channelName: String = "",
    var addOrMatchType: String = "",
    var addOrMatchTypeMsg: String = ""
)
