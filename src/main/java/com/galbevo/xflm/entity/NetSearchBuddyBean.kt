/*
 * Wraps a read-only list of SearchBuddyBean items; data-class equality compares the list contents.
 */
package com.galbevo.xflm.entity

data class NetSearchBuddyBean(val buddyList: List<SearchBuddyBean>)
