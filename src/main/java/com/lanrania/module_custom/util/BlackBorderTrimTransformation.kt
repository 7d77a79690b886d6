/*
 * Crops near-black borders off a bitmap as a Glide transformation. Each edge is scanned inward,
 * one row or column at a time, until a line turns up where fewer than 86% of the sampled pixels
 * are near-black. The remaining region is copied onto a pooled ARGB_8888 bitmap that has been
 * filled with white. The original is returned untouched when it is tiny, has no border, or when
 * the crop would keep under 45% of either dimension. The cache key, equals and hashCode ignore
 * instance state, so every instance counts as the same transformation.
 */
package com.lanrania.module_custom.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.max

class BlackBorderTrimTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // A bitmap one pixel wide or tall is returned as is.
        if (width <= 1 || height <= 1) {
            return toTransform
        }

        val left = findLeftBound(toTransform)
        val top = findTopBound(toTransform)
        val right = findRightBound(toTransform)
        val bottom = findBottomBound(toTransform)

        // An all-black image also ends here, because each bound search falls back to the full
        // edge.
        if (left == 0 && top == 0 && right == width - 1 && bottom == height - 1) {
            return toTransform
        }

        // Bounds are inclusive, so one is added: left 10 and right 89 give 80 columns.
        val trimmedWidth = right - left + 1
        val trimmedHeight = bottom - top + 1
        // For example, a 1000-pixel-wide image needs at least 450 kept columns, otherwise the trim
        // is judged too aggressive and skipped.
        if (trimmedWidth <= 0 || trimmedHeight <= 0
            || trimmedWidth < (width * MIN_CONTENT_RATIO).toInt()
            || trimmedHeight < (height * MIN_CONTENT_RATIO).toInt()
        ) {
            return toTransform
        }

        val result = pool.get(trimmedWidth, trimmedHeight, Bitmap.Config.ARGB_8888)
        // Pixels drawn with alpha are composited over this white fill.
        result.eraseColor(Color.WHITE)
        val canvas = Canvas(result)
        // The source Rect's right and bottom edges are exclusive, hence the +1 on the inclusive
        // bounds.
        canvas.drawBitmap(
            toTransform,
            Rect(left, top, right + 1, bottom + 1),
            Rect(0, 0, trimmedWidth, trimmedHeight),
            null
        )
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is a fixed ID, so cached results are keyed the same for every instance.
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean {
        return other is BlackBorderTrimTransformation
    }

    /**
     * The fixed hash is consistent with equals, which treats all instances as equal.
     */
    override fun hashCode(): Int = 1205822571

    private fun findTopBound(bitmap: Bitmap): Int {
        for (y in 0 until bitmap.height) {
            if (!isMostlyBlackRow(bitmap, y)) {
                return y
            }
        }
        // This is reached only when every row is mostly black.
        return 0
    }

    private fun findBottomBound(bitmap: Bitmap): Int {
        for (y in bitmap.height - 1 downTo 0) {
            if (!isMostlyBlackRow(bitmap, y)) {
                return y
            }
        }
        return bitmap.height - 1
    }

    private fun findLeftBound(bitmap: Bitmap): Int {
        for (x in 0 until bitmap.width) {
            if (!isMostlyBlackColumn(bitmap, x)) {
                return x
            }
        }
        return 0
    }

    private fun findRightBound(bitmap: Bitmap): Int {
        for (x in bitmap.width - 1 downTo 0) {
            if (!isMostlyBlackColumn(bitmap, x)) {
                return x
            }
        }
        return bitmap.width - 1
    }

    // Samples roughly SAMPLE_SIZE pixels along the row instead of every pixel.
    private fun isMostlyBlackRow(bitmap: Bitmap, y: Int): Boolean {
        // Width 1000 gives step 3 (1000/256), sampling x = 0, 3, …, 999 for 334 samples; widths
        // under 512 give step 1 and check every pixel.
        val step = max(1, bitmap.width / SAMPLE_SIZE)
        var blackCount = 0
        var sampleCount = 0
        var x = 0
        while (x < bitmap.width) {
            if (isNearBlack(bitmap.getPixel(x, y))) {
                blackCount++
            }
            sampleCount++
            x += step
        }
        // With 334 samples the threshold is 287.24, so 288 near-black samples are needed.
        return blackCount >= sampleCount * BLACK_LINE_RATIO
    }

    private fun isMostlyBlackColumn(bitmap: Bitmap, x: Int): Boolean {
        val step = max(1, bitmap.height / SAMPLE_SIZE)
        var blackCount = 0
        var sampleCount = 0
        var y = 0
        while (y < bitmap.height) {
            if (isNearBlack(bitmap.getPixel(x, y))) {
                blackCount++
            }
            sampleCount++
            y += step
        }
        return blackCount >= sampleCount * BLACK_LINE_RATIO
    }

    private fun isNearBlack(color: Int): Boolean {
        // Alpha is ignored, so fully transparent pixels with zero RGB count as black.
        return Color.red(color) <= BLACK_THRESHOLD
            && Color.green(color) <= BLACK_THRESHOLD
            && Color.blue(color) <= BLACK_THRESHOLD
    }

    companion object {
        private const val ID = "com.lanrania.module_custom.util.BlackBorderTrimTransformation.v1"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
        private const val BLACK_THRESHOLD = 35
        private const val BLACK_LINE_RATIO = 0.86f
        private const val MIN_CONTENT_RATIO = 0.45f
        private const val SAMPLE_SIZE = 256
    }
}
