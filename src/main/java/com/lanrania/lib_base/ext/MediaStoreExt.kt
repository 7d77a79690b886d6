package com.lanrania.lib_base.ext

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.OutputStream

/**
 * Saves the bitmap to the gallery's Pictures as [fileName]; the name's extension picks PNG, WEBP
 * or else JPEG. Returns the new entry, or null when it could not be written.
 */
fun Bitmap.saveToAlbum(context: Context, fileName: String): Uri? {
    val format = when (fileName.substringAfterLast('.', "").lowercase()) {
        "png" -> Bitmap.CompressFormat.PNG
        "webp" -> @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
        else -> Bitmap.CompressFormat.JPEG
    }
    val mime = when (format) {
        Bitmap.CompressFormat.PNG -> "image/png"
        Bitmap.CompressFormat.JPEG -> "image/jpeg"
        else -> "image/webp"
    }
    return insertMedia(
        context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileName, mime, Environment.DIRECTORY_PICTURES
    ) { compress(format, 100, it) }
}

/** Copies the video file at [path] into the gallery's Movies; false when it is missing or fails. */
fun saveVideoToGallery(context: Context, path: String): Boolean {
    val file = File(path)
    if (!file.isFile) return false
    val mime = "video/" + file.extension.lowercase().ifEmpty { "mp4" }
    return insertMedia(
        context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file.name, mime, Environment.DIRECTORY_MOVIES
    ) { out -> file.inputStream().use { it.copyTo(out) }; true } != null
}

/** Adds a MediaStore entry and writes it; a failed write removes the entry again. */
private fun insertMedia(
    context: Context, collection: Uri, name: String, mime: String, dir: String, write: (OutputStream) -> Boolean
): Uri? {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.MIME_TYPE, mime)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
        } else {
            @Suppress("DEPRECATION")
            val folder = Environment.getExternalStoragePublicDirectory(dir).apply { mkdirs() }
            @Suppress("DEPRECATION")
            put(MediaStore.MediaColumns.DATA, File(folder, name).path)
        }
    }
    val resolver = context.contentResolver
    val uri = resolver.insert(collection, values) ?: return null
    val written = runCatching { resolver.openOutputStream(uri)?.use(write) == true }.getOrDefault(false)
    if (!written) resolver.delete(uri, null, null)
    return if (written) uri else null
}
