/*
 * Immutable holder of paging values: page numbers, item range, page size and total.
 */
package com.ixnero.laoyang.entity.msg

data class Meta(
    val current_page: Int,
    val from: Int,
    val last_page: Int,
    val links: List<Link>,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
)
