/*
 * Mutable pair of an Int type and its MsgJumpInfo payload.
 */
package com.galbevo.xflm.entity

data class MsgJumpBean(var data: MsgJumpInfo, var type: Int)
