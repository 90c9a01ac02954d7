package com.galbevo.xflm.entity

/** The headline ticker lines (buddy/headlinesList). */
data class HeadLineResult(
    var headlinesList: MutableList<String> = mutableListOf()
)
