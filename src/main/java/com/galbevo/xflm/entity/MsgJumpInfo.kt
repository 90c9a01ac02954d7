/*
 * Mutable middle layer: a url string plus nested MsgJumpInfoNext params.
 */
package com.galbevo.xflm.entity

data class MsgJumpInfo(var params: MsgJumpInfoNext, var url: String)
