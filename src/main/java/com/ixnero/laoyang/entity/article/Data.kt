/*
 * Describes one article: author details, counters, cover, image and icon URLs, flags, score and
 * embedded comments. It implements Serializable, so CommentEntity.Data must also be serializable
 * for the comment list to serialize.
 */
package com.ixnero.laoyang.entity.article

import com.ixnero.laoyang.entity.comment.CommentEntity
import java.io.Serializable

data class Data(
    val author_avatar: String,
    val author_id: Int,
    val author_introduce: String,
    val author_is_yang: Int,
    val author_name: String,
    val browse_number: Int,
    val comment_number: Int,
    val cover: String,
    val created_at: String,
    val id: Int,
    val follow_number: Long,
    val favorite_number: Long,
    val forward_number: Long,
    val is_like: Int,
    val is_allow_score: Int,
    val is_score: Int,
    val score: String,
    val comment: List<CommentEntity.Data>,
    val images: List<String>,
    val icons: List<String>,
    val is_collection: Int,
    val is_follow: Int,
    val likes_number: Long,
    val publish_at: String,
    val title: String,
    val type: String,
    val type_id: Int
) : Serializable
