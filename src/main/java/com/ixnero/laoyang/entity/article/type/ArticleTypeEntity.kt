/*
 * Models a reply carrying a tag list; only Tag.isSelected is mutable, so selection is toggled in
 * place.
 */
package com.ixnero.laoyang.entity.article.type

/**
 * 文章标签（单页发布页使用）
 */
data class ArticleTypeEntity(
    val code: Int,
    val `data`: Data,
    val status: String
) {
    data class Data(
        val tags: List<Tag>
    ) {
        data class Tag(
            val id: Int,
            var isSelected: Boolean,
            val name: String
        )
    }
}
