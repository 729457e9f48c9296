/*
 * One pagination link; url is typed Any, so reading it as text needs a cast.
 */
package com.ixnero.laoyang.entity.msg

data class Link(
    val active: Boolean,
    val label: String,
    val url: Any
)
