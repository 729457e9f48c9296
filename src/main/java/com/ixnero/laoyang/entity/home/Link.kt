/*
 * One pagination link with a label and active flag; url is typed Any.
 */
package com.ixnero.laoyang.entity.home

data class Link(
    val active: Boolean,
    val label: String,
    val url: Any
)
