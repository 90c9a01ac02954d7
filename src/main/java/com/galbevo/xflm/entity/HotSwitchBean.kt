package com.galbevo.xflm.entity

/** Answer of common/hotrepariswitch; no caller reads a field of it. */
class HotSwitchBean
