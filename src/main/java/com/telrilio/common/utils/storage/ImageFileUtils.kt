/*
 * Reserves a uniquely named image file in the app's external pictures directory, with an extension
 * that matches the compression format. Only the path is chosen and no file is written, so the
 * caller writes the bitmap there.
 */
package com.telrilio.common.utils.storage

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.util.UUID

object ImageFileUtils {
    fun genImageFile(context: Context, format: Bitmap.CompressFormat): File {
        // The !! throws when getExternalFilesDir returns null, as when external storage is
        // unavailable.
        val storageDir
                = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        //图片后缀
        val suffix =  when(format) {
            Bitmap.CompressFormat.JPEG -> ".jpg"
            Bitmap.CompressFormat.PNG -> ".png"
            // All three WebP variants share the .webp extension.
            Bitmap.CompressFormat.WEBP, Bitmap.CompressFormat.WEBP_LOSSY, Bitmap.CompressFormat.WEBP_LOSSLESS -> ".webp"
        }

        // A random UUID with its dashes removed gives 32 hex characters, so a PNG name is those
        // characters followed by .png.
        val randomName = UUID.randomUUID().toString().replace("-", "")

        val imageFileName = randomName + suffix

        return File(storageDir, imageFileName)
    }

    fun createImagePath(context: Context, format: Bitmap.CompressFormat): String {
        return genImageFile(context, format).absolutePath
    }
}
