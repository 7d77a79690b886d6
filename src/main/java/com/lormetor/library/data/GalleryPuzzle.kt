package com.lormetor.library.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.lormetor.library.engine.ColorQuantizer

/** A shipped material picture offered as a ready puzzle, with the size it is generated at. */
data class GalleryPuzzle(
    val name: String,
    val category: String,
    val assetPath: String,
    val gridSize: Int = 32,
    val detailLevel: ColorQuantizer.DetailLevel = ColorQuantizer.DetailLevel.MEDIUM,
) {
    fun loadBitmap(context: Context): Bitmap? =
        context.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }

    companion object {
        const val ASSET_DIR = "拼豆素材/拼豆素材"

        /** Every picture under [ASSET_DIR]/<category>/, by category then file name. */
        fun loadAll(context: Context): List<GalleryPuzzle> {
            val assets = context.assets
            return assets.list(ASSET_DIR).orEmpty().sorted().flatMap { category ->
                assets.list("$ASSET_DIR/$category").orEmpty().sorted().map { file ->
                    GalleryPuzzle(file.substringBeforeLast('.'), category, "$ASSET_DIR/$category/$file")
                }
            }
        }
    }
}
