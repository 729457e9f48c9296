/*
 * Holds one page record: content, permalink, timestamps, ordering and status.
 */
package com.ixnero.laoyang.entity.page

/**
 * parent_id and the seo fields are typed Any, so readers must cast them.
 */
data class Data(
    val content: String,
    val created_at: String,
    val id: Int,
    val parent_id: Any,
    val permalink: String,
    val seo_description: Any,
    val seo_keywords: Any,
    val seo_title: Any,
    val sort_order: Int,
    val status: Int,
    val title: String,
    val updated_at: String
)
