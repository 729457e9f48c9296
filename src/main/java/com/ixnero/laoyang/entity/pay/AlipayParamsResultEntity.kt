/*
 * Wraps a response whose data carries one non-null orderInfo string.
 */
package com.ixnero.laoyang.entity.pay

data class AlipayParamsResultEntity(
    val code: Int,
    val `data`: Data,
    val status: String
) {
    data class Data(
        val orderInfo: String
    )
}
