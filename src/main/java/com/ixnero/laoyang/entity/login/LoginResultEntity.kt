/*
 * Login response that wraps the login Data together with a numeric code and a status string.
 */
package com.ixnero.laoyang.entity.login

data class LoginResultEntity(
    val code: Int,
    val `data`: Data,
    val status: String
)
