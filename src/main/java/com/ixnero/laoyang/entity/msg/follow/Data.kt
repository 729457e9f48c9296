/*
 * Immutable record whose equality, hashing and copy come from all thirteen constructor properties;
 * Serializable lets it pass through Java serialization.
 */
package com.ixnero.laoyang.entity.msg.follow

import java.io.Serializable

data class Data(
    val author_avatar: String,
    val author_introduce: Any,
    val author_is_yang: Int,
    val author_name: String,
    val follow_user_avatar: Any,
    val follow_user_id: Any,
    val follow_user_is_yang: Int,
    val follow_user_name: Any,
    val action: String,
    val user_id: Int?,
    val id: Int,
    val created_at: String,
    val is_new: Int
) : Serializable
