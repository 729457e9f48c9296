/*
 * Paged comment response whose items use the Data type from msg.comment, not this package's Data.
 */
package com.ixnero.laoyang.entity.msg

data class CommentEntity(
    val code: Int,
    val `data`: List<com.ixnero.laoyang.entity.msg.comment.Data>,
    val links: Links,
    val meta: Meta,
    val status: String
)
