package com.galbevo.xflm.entity

import java.io.Serializable

/**
 * A profit gear of an applied product (no member is read yet).
 */
class GradeRateBean : Serializable
