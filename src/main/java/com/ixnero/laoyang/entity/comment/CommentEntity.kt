/*
 * Models a paged list of comments: data holds the top-level comments, links and meta carry paging,
 * and status is the only mutable top-level field. Data and SubComment implement Serializable, so a
 * single comment can be put in a Bundle; the outer reply type does not implement it.
 */
package com.ixnero.laoyang.entity.comment

import com.ixnero.laoyang.entity.home.Links
import com.ixnero.laoyang.entity.home.Meta
import java.io.Serializable

/**
 * 文章评论列表（一级评论，每条带前几条回复）
 */
data class CommentEntity(
    val code: Int,
    val `data`: List<Data>,
    val links: Links,
    val meta: Meta,
    var status: String
) {
    data class Data(
        val id: Long,
        val article_id: Long,
        val author_id: Int,
        val author_name: String,
        val author_avatar: String,
        val author_icons: List<String>?,
        val name: String?,
        val content: String?,
        val created_at: String,
        val created_at_string: String,
        val like_count: Int,
        val is_like: Boolean,
        val sub_comments: List<SubComment>?,
        val sub_comments_count: Int
    ) : Serializable {
        data class SubComment(
            val id: Long,
            val author_name: String,
            val content: String
        ) : Serializable
    }
}
