/*
 * Wraps a non-null list of Data items with an Int code, String status, Links and Meta.
 */
package com.ixnero.laoyang.entity.home

data class HomeListEntity(
    val code: Int,
    val data: List<Data>,
    val links: Links,
    val meta: Meta,
    val status: String
)
