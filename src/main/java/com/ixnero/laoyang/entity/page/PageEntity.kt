/*
 * Wraps a single page Data with a response code and status.
 */
package com.ixnero.laoyang.entity.page

data class PageEntity(
    val code: Int,
    val `data`: Data,
    val status: String
)
