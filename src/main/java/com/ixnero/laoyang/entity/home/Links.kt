/*
 * First, last, next and prev page links; next and prev are typed Any.
 */
package com.ixnero.laoyang.entity.home

data class Links(
    val first: String,
    val last: String,
    val next: Any,
    val prev: Any
)
