package com.galbevo.machine.entity

/** A team buddy that machines can be transferred to. */
data class TransferBuddyBean(
    var buddyNo: String = "",
    var buddyName: String = "",
    var avatarImgUrl: String = ""
)
