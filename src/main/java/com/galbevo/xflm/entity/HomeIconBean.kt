package com.galbevo.xflm.entity

/** The home icons by place (app/pageicon). */
data class HomeIconBean(
    var bannerIcons: MutableList<IconInfoBean> = mutableListOf(),
    var menuIcons: MutableList<IconInfoBean> = mutableListOf(),
    var footerIcons: MutableList<IconInfoBean> = mutableListOf()
)
