/*
 * Holds one article as an immutable value; the data class equality, hashCode and copy cover all 31
 * constructor properties.
 */
package com.ixnero.laoyang.entity.homedetail

/**
 * Flags such as is_draft are Int rather than Boolean, and dates stay String; description, location
 * and the elements of images are typed Any, so readers must cast them.
 */
data class Article(
    val author_avatar: String,
    val author_id: Int,
    val author_introduce: String,
    val author_is_yang: Int,
    val author_name: String,
    val browse_number: Int,
    val comment_number: Int,
    val cover: String,
    val created_at: String,
    val description: Any,
    val duration: String,
    val id: Int,
    val images: List<Any>,
    val is_draft: Int,
    val is_follow: Int,
    val is_hot: Int,
    val is_original: Int,
    val is_recommend: Int,
    val is_yang: Int,
    val likes_number: Int,
    val location: Any,
    val position: Int,
    val publish_at: String,
    val sort_order: Int,
    val status: Int,
    val tag: List<String>,
    val tag_ids: List<String>,
    val title: String,
    val type: String,
    val video: String,
    val video_url: String
)
