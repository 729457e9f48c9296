/*
 * Bundles a code, a status string, a Data list, Links and paging Meta.
 */
package com.ixnero.laoyang.entity.msg

data class MsgEntity(
    val code: Int,
    val `data`: List<Data>,
    val links: Links,
    val meta: Meta,
    val status: String
)
