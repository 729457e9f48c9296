/*
 * Wraps an order response: code, status, order number and amount.
 */
package com.ixnero.laoyang.entity.pay

data class OrderInfoEntity(
    val code: Int,
    val `data`: Data,
    val status: String
) {
    data class Data(
        val order_no: String,
        val amount: Double
    )
}
