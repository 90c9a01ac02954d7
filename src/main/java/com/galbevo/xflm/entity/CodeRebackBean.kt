package com.galbevo.xflm.entity

/** Answer of user/mobile (SMS code); no caller reads a field of it. */
class CodeRebackBean
