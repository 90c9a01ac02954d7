package com.galbevo.machine.entity

import androidx.annotation.Keep

/**
 * No defaults here, so every field must be supplied on construction.
 */
@Keep
data class ProductList(
    val productName: String,//	String	是	产品名称
    val productType: Int,//	int	是	产品类型ID
    val sort: String//	String	是	产品排序
)
