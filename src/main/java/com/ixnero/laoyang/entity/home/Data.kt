/*
 * Holds one item of the home list's data as a Serializable record; serializing an item whose
 * comment list is non-null also requires CommentEntity.Data to be Serializable.
 */
package com.ixnero.laoyang.entity.home

import com.ixnero.laoyang.entity.comment.CommentEntity
import java.io.Serializable

/**
 * Only icons is var; comment, icons, images, description, direction and updated_at are nullable,
 * but only description and direction default to null, so updated_at must be passed explicitly.
 */
data class Data(
    val author_avatar: String,
    val author_id: Int,
    val author_introduce: String,
    val author_is_yang: Int,
    val author_name: String,
    val browse_number: Int,
    val comment: List<CommentEntity.Data>?,
    val comment_number: Long,
    val forward_number: Long,
    val favorite_number: Long,
    val cover: String,
    val cover_vertical: String,
    val created_at: String,
    val follow_number: Long,
    var icons: List<String>?,
    val id: Int,
    val images: List<String>?,
    val is_collection: Int,
    val is_follow: Int,
    val is_allow_score: Int,
    val is_score: Int,
    val score: String,
    val likes_number: String,
    val publish_at: String,
    val rate_status: Int,
    val title: String,
    val type: Int,
    val type_text: String,
    val is_yang: Int,
    val status:Int,
    val description: String? = null,
    val direction: String? = null,
    val updated_at: String?
) : Serializable
