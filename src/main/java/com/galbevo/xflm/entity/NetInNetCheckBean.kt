/*
 * Wraps a MutableList of InNetCheckBean, so holders can add or remove entries in place.
 */
package com.galbevo.xflm.entity

data class NetInNetCheckBean(val merPreRegList: MutableList<InNetCheckBean>)
