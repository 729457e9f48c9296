/*
 * Holds one article and a list of related items as nested value types. Data classes build equals,
 * hashCode, copy and toString from every constructor property, so two instances are equal only
 * when all fields match.
 */
package com.ixnero.laoyang.entity.homedetail

/**
 * Neither property is nullable, so a Data always has an article and a list, though the list may be
 * empty.
 */
data class Data(
    val article: Article,
    val relevant: List<Relevant>
) {
    /**
     * Only forward_number and images are var; they take part in hashCode, so changing them shifts
     * the hash of an instance already held in a hash-based set or map. Only description and
     * user_last_score accept null.
     */
    data class Article(
        val author_avatar: String,
        val author_id: Int,
        val author_introduce: String,
        val author_is_yang: Int,
        val author_name: String,
        val browse_number: Long,
        var forward_number: Long,
        val comment_number: Long,
        val cover: String,
        val cover_vertical: String,
        val created_at: String,
        val description: String?,
        val duration: String,
        val follow_number: Long,
        val user_last_score: String?,
        val icons: List<String>,
        val id: Long,
        var images: List<String>,
        val is_collection: Int,
        val is_draft: Int,
        val favorite_number: Long,
        val is_follow: Int,
        val is_allow_score: Int,
        val is_hot: Int,
        val is_original: Int,
        val is_recommend: Int,
        val is_score: Int,
        val is_yang: Int,
        val is_like: Int,
        val likes_number: Long,
        val location: Any,
        val position: Long,
        val publish_at: String,
        val score: String,
        val sort_order: Int,
        val status: Int,
        val tag: List<String>,
        val tag_ids: List<String>,
        val title: String,
        val title_short: String,
        val video: String,
        val video_url: String
    )

    /**
     * No property here is nullable. id is Int and author_id Long, the reverse of Article, so ids
     * need conversion when moved between the two.
     */
    data class Relevant(
        val author_avatar: String,
        val author_id: Long,
        val author_introduce: String,
        val author_is_yang: Int,
        val author_name: String,
        val browse_number: Long,
        val comment: Any,
        val comment_number: Long,
        val cover: String,
        val cover_vertical: String,
        val created_at: String,
        val follow_number: Long,
        val icons: List<String>,
        val id: Int,
        val images: List<Any>,
        val is_collection: Int,
        val is_follow: Int,
        val likes_number: Long,
        val publish_at: String,
        val rate_status: Int,
        val title: String,
        val type: String,
        val type_id: Int
    )
}
