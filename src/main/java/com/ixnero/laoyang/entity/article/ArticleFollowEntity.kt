/*
 * Holds one page of a followed-articles response: code and status, articles typed as the home
 * package's Data, and paging links and meta.
 */
package com.ixnero.laoyang.entity.article

import com.ixnero.laoyang.entity.home.Links
import com.ixnero.laoyang.entity.home.Meta

data class ArticleFollowEntity(
    val code: Int,
    val data: List<com.ixnero.laoyang.entity.home.Data>,
    val links: Links,
    val meta: Meta,
    val status: String
)
