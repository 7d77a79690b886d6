/*
 * Hosts the image import screen. It reads a file path or asset path from the intent, prepares
 * settings, file utilities and a database-backed puzzle repository, and hands these to the Compose
 * ImportContent. Its decode helpers read the image bounds first, then sample it down by powers of
 * two so neither side exceeds 2048 pixels, and turn any failure into null. Exporting a finished
 * puzzle is delegated to ExportPuzzleImage.
 */
package com.lanrania.module_custom.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity
import com.lormetor.library.AppSettings
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState
import com.lormetor.library.ui.theme.LormeTorTheme
import com.lanrania.lib_base.utils.IFileUtils

class ImageImportActivity : FragmentActivity() {

    companion object {
        const val EXTRA_IMAGE_PATH = "extra_image_path"
        const val EXTRA_ASSET_PATH = "extra_asset_path"
        private const val MAX_IMPORT_BITMAP_SIZE = 2048
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH)
        val assetPath = intent.getStringExtra(EXTRA_ASSET_PATH)

        // These are initialized before setContent, so they are ready when composition starts.
        AppSettings.init(this)
        IFileUtils.instance.init(applicationContext)

        val db = AppDatabase.getInstance(this)
        val repository = PuzzleRepository(db.savedPuzzleDao(), db.placementEventDao())

        setContent {
            LormeTorTheme {
                ImportContent(imagePath, assetPath, this@ImageImportActivity, repository).Content()
            }
        }
    }

    /** Draws the pattern with its legend and saves it to the gallery, then shows the result. */
    internal suspend fun exportPuzzleImage(state: PuzzleState, numbers: Map<Int, Int>) =
        ExportPuzzleImage(state, numbers, this).export()

    internal fun decodeImportBitmap(imagePath: String?, assetPath: String?): Bitmap? {
        return try {
            when {
                // When both extras are present, the asset path wins.
                assetPath != null -> decodeAssetBitmap(assetPath)
                imagePath != null -> decodeFileBitmap(imagePath)
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun decodeAssetBitmap(assetPath: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This first pass reads only the dimensions. The stream is opened again below because this
        // decode has consumed it.
        assets.open(assetPath).use { input ->
            BitmapFactory.decodeStream(input, null, bounds)
        }
        val options = BitmapFactory.Options().apply {
            inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight)
        }
        return assets.open(assetPath).use { input ->
            BitmapFactory.decodeStream(input, null, options)
        }
    }

    private fun decodeFileBitmap(imagePath: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(imagePath, bounds)
        val options = BitmapFactory.Options().apply {
            inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight)
        }
        return BitmapFactory.decodeFile(imagePath, options)
    }

    private fun calculateInSampleSize(width: Int, height: Int): Int {
        // If the bounds decode could not read the image, no sampling is applied.
        if (width <= 0 || height <= 0) return 1
        var sampleSize = 1
        // Doubles until both sides fit. For a 5000x3000 image, 2 still leaves 2500 too wide, so 4
        // is returned, giving 1250x750.
        while (width / sampleSize > MAX_IMPORT_BITMAP_SIZE || height / sampleSize > MAX_IMPORT_BITMAP_SIZE) {
            sampleSize *= 2
        }
        return sampleSize
    }
}
