/*
 * Response wrapper with a numeric code, a status string and a data payload of this package's Data
 * type.
 */
package com.ixnero.laoyang.entity.homedetail

data class HomeDetailsEntity(
    val code: Int,
    val `data`: Data,
    val status: String
)
