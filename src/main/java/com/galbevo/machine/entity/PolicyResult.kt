/*
 * Wraps a mutable policy list that starts out empty.
 */
package com.galbevo.machine.entity

import androidx.annotation.Keep

@Keep
data class PolicyResult(
    var policyList: MutableList<PolicyBean> = mutableListOf()
)
