/*
 * Saves bitmaps as JPEG files in a laoyang folder under the app cache directory and reads them
 * back. The caller's name plus .jpg is the file name, so saveBitmap must run for a name before
 * loadBitmap can find it. Both methods print and swallow any exception.
 */
package com.ixnero.laoyang.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream

class BitmapCache {
    companion object {

        /**
         * The folder is never created here, so reading before any save fails and returns null.
         */
        fun loadBitmap(cxt: Context, fileName: String): Bitmap? {
            return try {
                FileInputStream(
                    cxt.cacheDir.path.toString() + "/laoyang/" + fileName + ".jpg"
                ).use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                // A missing or unreadable file gives null.
                null
            }
        }

        //saveBitmap
        fun saveBitmap(cxt: Context, bmp: Bitmap, fileName: String) {
            val dir = File(cxt.cacheDir.path + "/laoyang")
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs()
            }
            val file = File(dir, "$fileName.jpg")

            try {
                val out: OutputStream = FileOutputStream(file)
                // Quality 100 is the highest JPEG setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
