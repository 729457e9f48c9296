/*
 * Pagination metadata: page numbers, item range, totals and a list of Link entries.
 */
package com.ixnero.laoyang.entity.home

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
