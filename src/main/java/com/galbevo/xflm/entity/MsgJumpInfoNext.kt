/*
 * Innermost mutable layer, carrying only a single date string value.
 */
package com.galbevo.xflm.entity

data class MsgJumpInfoNext(var date: String)
