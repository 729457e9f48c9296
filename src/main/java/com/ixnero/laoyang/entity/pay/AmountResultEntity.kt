/*
 * Models an amount response as nested data classes in which every property is nullable but has a
 * default, so a no-argument construction still yields empty nested Data, Coupon and Inviter
 * instances.
 */
package com.ixnero.laoyang.entity.pay

data class AmountResultEntity(
    val code: Int? = 0,
    val `data`: Data? = Data(),
    val status: String? = ""
) {
    /**
     * The numeric types are mixed: amount is an Int, original_amount and Coupon.amount are
     * Doubles, and discount is a String.
     */
    data class Data(
        val amount: Int? = 0,
        val coupon: Coupon? = Coupon(),
        val description: String? = "",
        val discount_description: String? = "",
        val discount: String? = "",
        val has_invitation: Boolean? = false,
        val inviter: Inviter? = Inviter(),
        val label: String? = "",
        val original_amount: Double? = 0.0
    ) {
        /**
         * user_coupon_id defaults to 0, so zero also appears when no id was given.
         */
        data class Coupon(
            val amount: Double? = 0.0,
            val description: String? = "",
            val name: String? = "",
            val user_coupon_id: Long? = 0
        )

        data class Inviter(
            val avatar: String? = "",
            val description: String? = "",
            val nickname: String? = ""
        )
    }
}
