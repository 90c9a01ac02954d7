/*
 * Pairs a mutable Int type code with its mutable typeMsg text.
 */
package com.galbevo.xflm.entity

data class PosterCategoryBean(var type: Int, var typeMsg: String)
