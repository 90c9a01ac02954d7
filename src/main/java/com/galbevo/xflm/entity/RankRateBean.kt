package com.galbevo.xflm.entity

import java.io.Serializable

/**
 * A card rank rate of an applied product (no member is read yet).
 */
class RankRateBean : Serializable
