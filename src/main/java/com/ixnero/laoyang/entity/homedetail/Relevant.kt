/*
 * Holds a shorter record that reuses 15 of Article's property names.
 */
package com.ixnero.laoyang.entity.homedetail

/**
 * browse_number and comment_number are Long here but Int in Article, so copying values between the
 * two needs a conversion.
 */
data class Relevant(
    val author_avatar: String,
    val author_id: Int,
    val author_introduce: String,
    val author_is_yang: Int,
    val author_name: String,
    val browse_number: Long,
    val comment_number: Long,
    val cover: String,
    val created_at: String,
    val id: Int,
    val images: List<Any>,
    val likes_number: Int,
    val publish_at: String,
    val title: String,
    val type: String
)
