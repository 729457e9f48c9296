/*
 * Wraps a response code and status around a single is_paid flag.
 */
package com.ixnero.laoyang.entity.pay

data class OrderStatusResultEntity(
    val code: Int,
    val `data`: Data,
    val status: String
) {
    data class Data(
        val is_paid: Boolean
    )
}
