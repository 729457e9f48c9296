/*
 * Wraps a video-info response whose nested Data gives orientation, nullable dimensions and untyped
 * snapshot URLs.
 */
package com.ixnero.laoyang.entity.article

data class VideoInfoEntity(
    val code: Int,
    val data: Data,
    val status: String
) {
    data class Data(
        val is_vertical: Boolean,
        val width: Int?,
        val height: Int?,
        val snapshot_urls: Any
    )
}
