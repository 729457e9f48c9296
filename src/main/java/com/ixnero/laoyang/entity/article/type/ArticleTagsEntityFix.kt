/*
 * Models a tag-list response whose data is a MutableList, so top-level Data tags can be added or
 * removed in place.
 */
package com.ixnero.laoyang.entity.article.type

data class ArticleTagsEntityFix(
    val code: Int,
    val data: MutableList<Data>,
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
         * This Tag has no isSelected field; only Data does.
         */
        data class Tag(
            val id: Int,
            val parent_id: Int,
            val title: String
        )
    }
}
