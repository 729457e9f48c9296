/*
 * Wraps a response code and status string around nested message counts.
 */
package com.ixnero.laoyang.entity.msg.num

data class MessageNumEntity(
    val code: Int,
    val `data`: Data,
    val status: String
) {
    /**
     * Every count is nullable, so callers must check each value before use.
     */
    data class Data(
        val count_comment_msg: Int?,
        val count_follow_msg: Int?,
        val count_like_and_favorite_msg: Int?,
        val count_system_msg: Int?,
        val total_msg: Int?
    )
}
