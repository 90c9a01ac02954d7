/*
 * Holds a single mutable skipUrl string and implements Serializable, so it can go through Java
 * serialization.
 */
package com.galbevo.xflm.entity

import java.io.Serializable

data class PosterBean(var skipUrl: String) : Serializable
