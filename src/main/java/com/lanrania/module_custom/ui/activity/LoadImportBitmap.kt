/*
 * Decodes the import image on the IO dispatcher, then publishes the bitmap, ends the loading state
 * and flags a failure.
 */
package com.lanrania.module_custom.ui.activity

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImportBitmap(
    activity: ImageImportActivity,
    imagePath: String?,
    assetPath: String?,
    bitmapState: MutableState<Bitmap?>,
    isImageLoadingState: MutableState<Boolean>,
    imageLoadFailedState: MutableState<Boolean>,
) {
    val importedBitmap = withContext(Dispatchers.IO) {
        activity.decodeImportBitmap(imagePath, assetPath)
    }
    bitmapState.value = importedBitmap
    isImageLoadingState.value = false
    // A null result from decoding, including a caught exception, marks the load as failed.
    imageLoadFailedState.value = bitmapState.value == null
}
