/*
 * Wraps a list of recommended users with a code, status text and Meta.
 */
package com.ixnero.laoyang.entity.recommend

import com.ixnero.laoyang.entity.home.Meta

data class RecommendUserEntity(
    val code: Int,
    val data: MutableList<Data>,
    val status: String,
    val meta: Meta
)
