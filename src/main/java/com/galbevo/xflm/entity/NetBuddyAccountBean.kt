/*
 * Wraps a BuddyAccountBean list; both property and list are mutable.
 */
package com.galbevo.xflm.entity

data class NetBuddyAccountBean(var accInfoList: MutableList<BuddyAccountBean>)
