/*
 * Holds one recommended user's profile, avatar, follow state and counts.
 */
package com.ixnero.laoyang.entity.recommend

/**
 * description is typed Any, so callers must check its runtime type before using it.
 */
data class Data(
    val article_count: Int,
    val avatar: String,
    val author_avatar: String,
    val created_at: String,
    val description: Any,
    val follow_count: Int,
    val gender: String,
    val id: Int,
    val follow_user_id: Int,
    val introduce: String,
    val author_introduce: String,
    val is_follow: Int,
    val is_yang: Int,
    val name: String,
    val author_name: String,
    val status: Int,
    val icons: MutableList<String>
)
