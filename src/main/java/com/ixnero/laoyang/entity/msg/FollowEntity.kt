/*
 * Paged follow response whose items use msg.follow's Data, not this package's Data.
 */
package com.ixnero.laoyang.entity.msg

data class FollowEntity(
    val code: Int,
    val `data`: List<com.ixnero.laoyang.entity.msg.follow.Data>,
    val links: Links,
    val meta: Meta,
    val status: String
)
