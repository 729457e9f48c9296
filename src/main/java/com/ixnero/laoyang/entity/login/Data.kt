/*
 * Login payload that carries a message, a token and the User, nested as the data field of
 * LoginResultEntity.
 */
package com.ixnero.laoyang.entity.login

data class Data(
    val message: String,
    val token: String,
    val user: User
)
