/*
 * Pairs a ProductConfigBean list with a ConfigGradeBean list in one read-only value.
 */
package com.galbevo.xflm.entity

data class NetProductConfigBean(val productList: List<ProductConfigBean>, val gearList: List<ConfigGradeBean>)
