/*
 * Models an article-edit response: code and status wrap one Data record, whose var fields can be
 * reassigned in place, plus its list of Tag items.
 */
package com.ixnero.laoyang.entity.article.edit

data class ArticleEditEntity(
    val code: Int,
    val data: Data,
    val status: String
) {
    data class Data(
        var cover: String,//封面
        var description: String,//描述
        var id: Int,
        var images: List<String>?,//封面图片组
        val is_allow_score: Int,//是否允许积分
        val is_draft: Int,//是否草稿
        val is_original: Int,//是否原创
        val location: Any,
        val status: Int,//审核状态
        val status_text: String,//审核原因
        val tags: List<Tag>,
        var title: String,
        var type: Int,
        var video: String?,
        var video_url: String?
    )

    /**
     * Only isSelected can change here, so each tag carries its own selection state.
     */
    data class Tag(
        val id: Int,//标签id
        val title: String,//标签名称
        var isSelected: Boolean,
    )
}
