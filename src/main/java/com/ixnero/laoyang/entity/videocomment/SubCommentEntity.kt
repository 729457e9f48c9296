/*
 * Immutable data classes describing a page of sub-comments: a status code and string, a list of
 * comment records with author, content and like state, each holding one nested reply, plus paging
 * metadata.
 */
package com.ixnero.laoyang.entity.videocomment

data class SubCommentEntity(
    val code: Int,
    val `data`: List<Data>,
    val meta: Meta,
    val status: String
) {
    data class Data(
        val article_id: Int,
        val author_avatar: String,
        val author_id: Int,
        val author_name: String,
        val content: String,
        val created_at: String,
        val created_at_string: String,
        val id: Long,
        val is_like: Boolean,
        val like_count: Int,
        val reply: Reply
    ) {
        /**
         * Each Data record holds exactly one Reply, which is not nullable.
         */
        data class Reply(
            val author_name: String,
            val content: String,
            val id: Int
        )
    }

    /**
     * Paging counters; no relation between from, to and total is enforced here.
     */
    data class Meta(
        val current_page: Int,
        val from: Int,
        val last_page: Int,
        val per_page: Int,
        val to: Int,
        val total: Int
    )
}
