/*
 * Paged like response whose items use msg.like's Data, not this package's Data.
 */
package com.ixnero.laoyang.entity.msg

data class LikeEntity(
    val code: Int,
    val `data`: List<com.ixnero.laoyang.entity.msg.like.Data>,
    val links: Links,
    val meta: Meta,
    val status: String
)
