/*
 * Builds OkHttp multipart parts from local files through one shared stateless instance, taking
 * each part's content type from the file extension.
 */
package com.ixnero.laoyang.data

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * 把本地文件做成上传用的 multipart 表单项
 */
class MultipartBuilder private constructor() {

    companion object {
        private val instance = MultipartBuilder()

        @JvmStatic
        fun create(): MultipartBuilder = instance
    }

    fun addFile(name: String, file: File): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, file.name, file.asRequestBody(mediaTypeOf(file)))

    /**
     * Every part shares name and keeps the list order; an empty list gives an empty result.
     */
    fun addFiles(name: String, files: List<File>): MutableList<MultipartBody.Part> =
        files.map { addFile(name, it) }.toMutableList()

    /**
     * The extension is lowercased first, so photo.JPG maps to image/jpeg; an unlisted or absent
     * extension falls back to application/octet-stream.
     */
    private fun mediaTypeOf(file: File) = when (file.extension.lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "gif" -> "image/gif"
        "webp" -> "image/webp"
        "mp4" -> "video/mp4"
        else -> "application/octet-stream"
    }.toMediaTypeOrNull()
}
