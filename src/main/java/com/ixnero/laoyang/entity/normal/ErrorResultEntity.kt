/*
 * Carries a code, status and message; type and data stay reassignable.
 */
package com.ixnero.laoyang.entity.normal

data class ErrorResultEntity(
    val code: Int,
    val status: String,
    val message: String,
    var type: Int,
    var data: Any
)
