package com.galbevo.xflm.entity

/** Answer of user/login; userType 1 is a buddy, 2 a staff member. */
data class LoginBean(
    var accessToken: String = "",
    var buddyNo: String = "",
    var loginName: String = "",
    var empNo: String = "",
    var realFlag: Int = 0,
    var userType: Int = 0,
    var authorizeFlag: Int = 0
)
