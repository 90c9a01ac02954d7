/*
 * Data holder of five required strings and a nullable ChannelInfoBean list, null by default.
 */
package com.galbevo.xflm.entity

data class InNetCheckBean(
    val registerFlag: String, //登记状态
    val regReason: String,
    val channelType: String, //渠道类型
    val appName: String,
    val appLogoImage: String,
    val chanItems: MutableList<ChannelInfoBean>? = null
)
