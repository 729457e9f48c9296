/*
 * Models a tag-list response: code and status wrap top-level Data tags, each with an optional
 * nested sub_tags list.
 */
package com.ixnero.laoyang.entity.article.type

data class ArticleTagsEntity(
    val code: Int,
    val data: List<Data>,
    val status: String
) {
    data class Data(
        val id: Int,
        val parent_id: Int,
        val title: String,
        var isSelected: Boolean,
        val sub_tags: List<Tag>?
    ) {
        /**
         * Sub-tags keep a selection flag separate from their parent's.
         */
        data class Tag(
            val id: Int,
            val parent_id: Int,
            var isSelected: Boolean,
            val title: String
        )
    }
}
