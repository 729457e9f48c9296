/*
 * Serializable level record with a point range (point_start to point_end) as doubles and integer
 * progress values; only the three image URLs may be null. Java serialization of it also requires
 * NeedPoint to be Serializable, which it is.
 */
package com.ixnero.laoyang.entity.login

import java.io.Serializable

data class Level(
    val title: String,
    val grade: Int,
    val point_start: Double,
    val point_end: Double,
    val point_progress: Int,
    val icon: String,
    val image_md_url: String?,
    val image_lg_url: String?,
    val background_url: String?,
    val rank_progress: Int,
    val need_point: NeedPoint
) : Serializable
