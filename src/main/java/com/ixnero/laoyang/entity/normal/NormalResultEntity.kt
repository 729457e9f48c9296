/*
 * Carries a success flag, message and code, with data as plain text.
 */
package com.ixnero.laoyang.entity.normal

data class NormalResultEntity(
    val success: Boolean,
    val message: String,
    val code: Int,
    val data: String
)
