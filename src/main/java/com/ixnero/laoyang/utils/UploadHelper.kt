/*
 * Provides one shared instance whose createFilePart forwards to MultipartBuilder.create().addFile,
 * building one multipart part named name from file.
 */
package com.ixnero.laoyang.utils

import com.ixnero.laoyang.data.MultipartBuilder
import okhttp3.MultipartBody
import java.io.File

/**
 * 上传文件的表单项，与 MultipartBuilder 做同样的事
 */
class UploadHelper private constructor() {
    companion object {
        private val instance = UploadHelper()

        @JvmStatic
        fun getInstance(): UploadHelper = instance
    }

    fun createFilePart(name: String, file: File): MultipartBody.Part =
        MultipartBuilder.create().addFile(name, file)
}
