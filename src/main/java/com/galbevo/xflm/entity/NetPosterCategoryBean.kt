/*
 * Wraps a list of PosterCategoryBean; the var property lets the whole list be swapped.
 */
package com.galbevo.xflm.entity

data class NetPosterCategoryBean(var categoryList: List<PosterCategoryBean>)
