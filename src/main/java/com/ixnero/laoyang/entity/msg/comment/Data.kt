/*
 * Immutable record of article, author and comment fields plus read and status flags; it implements
 * Serializable so whole instances can be serialized, and user_id is its only nullable field.
 */
package com.ixnero.laoyang.entity.msg.comment

import java.io.Serializable

data class Data(
    val article_id: Int,
    val article_type: Int,
    val article_title: String,
    val author_avatar: String,
    val author_id: Int,
    val author_introduce: String,
    val author_is_yang: Int,
    val author_name: String,
    val comment_id: Int,
    val action: String,
    val user_id: Int?,
    val created_at: String,
    val article_cover: String,
    val content: String,
    val id: Int,
    val is_read: Int,
    val status: Int
) :Serializable
