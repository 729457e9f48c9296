/*
 * Plain class, not a data class, so it has no generated equals or copy; type is a var and can
 * change after construction.
 */
package com.ixnero.laoyang.entity.login

class UserInfoEntity(
    val code: Int,
    val data: User,
    var type: Int,
    val status: String
)
