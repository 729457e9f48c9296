/*
 * Page navigation URLs; next and prev are typed Any, unlike first and last, which are Strings.
 */
package com.ixnero.laoyang.entity.msg

data class Links(
    val first: String,
    val last: String,
    val next: Any,
    val prev: Any
)
