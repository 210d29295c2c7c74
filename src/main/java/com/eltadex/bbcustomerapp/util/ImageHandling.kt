package com.eltadex.bbcustomerapp.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object ImageHandling {

    // Saves the bitmap to the gallery and returns its Uri, for sharing; if the gallery refuses
    // it, the image is written to the app's cache instead and handed on through the app's
    // FileProvider.
    @Suppress("DEPRECATION")
    fun getImageUri(context: Context, bitmap: Bitmap): Uri {
        val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "Receipt", null)
        if (path != null) return Uri.parse(path)
        val file = File(context.externalCacheDir ?: context.cacheDir, "receipt.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return FileProvider.getUriForFile(context, context.packageName + ".provider", file)
    }
}
