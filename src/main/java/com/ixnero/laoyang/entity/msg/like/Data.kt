/*
 * Immutable record of fourteen properties, Serializable for Java serialization.
 */
package com.ixnero.laoyang.entity.msg.like

import java.io.Serializable

/**
 * Properties typed Any accept any non-null value, while user_id alone may be null.
 */
data class Data(
    val article_id: Int,
    val article_title: String,
    val author_avatar: String,
    val author_introduce: Any,
    val author_is_yang: Int,
    val author_name: String,
    val comment_content: Any,
    val comment_id: Any,
    val user_id: Int?,
    val article_type: Int,
    val action: String,
    val created_at: String,
    val id: Int,
    val is_read: Int
) : Serializable
