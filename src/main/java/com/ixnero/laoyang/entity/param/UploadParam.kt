/*
 * Holds the fields of an upload request as one Java-serializable value object in which every field
 * may be null.
 */
package com.ixnero.laoyang.entity.param

import java.io.Serializable

data class UploadParam(
    val category_id: Int?,
    val type: Int?,
    val title: String?,
    val cover: Int?,
    val description: String?,
    val images: String?,
    val location: String?,
    val tag_ids: String?,
    val other_tags: String?,
    val video: String?,
    val is_draft: String?,
    val is_original: String?
) : Serializable
