/*
 * Holds one buddy search result: the nickname, the buddy number and a refuse flag that defaults to
 * false.
 */
package com.galbevo.xflm.entity

data class SearchBuddyBean(
        /**
         * 用户昵称
         */
        var buddyName: String,

        /**
         * 用户编号
         */
        var buddyNo: String,

        /**
         * 是否拒绝添加，true 表示拒绝，其他表示正常
         */
        var refuse: Boolean = false
)
