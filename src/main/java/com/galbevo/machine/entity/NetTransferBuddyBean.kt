/*
 * Wraps a mutable list of TransferBuddyBean entries.
 */
package com.galbevo.machine.entity

import androidx.annotation.Keep

@Keep
data class NetTransferBuddyBean(
    val buddyList: MutableList<TransferBuddyBean>
)
