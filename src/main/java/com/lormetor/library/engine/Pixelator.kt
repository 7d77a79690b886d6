package com.lormetor.library.engine

import android.graphics.Bitmap

/** Shrinks a picture to the puzzle grid: each cell is the average colour of its block of pixels. */
object Pixelator {

    /**
     * Returns a gridSize x gridSize opaque bitmap. The picture is stretched over the whole grid,
     * and transparent pixels count as white, as they would lie on a white board.
     */
    fun pixelate(bitmap: Bitmap, gridSize: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val src = extractPixels(bitmap)
        val out = IntArray(gridSize * gridSize)
        for (gy in 0 until gridSize) {
            val y0 = gy * h / gridSize
            val y1 = maxOf(y0 + 1, (gy + 1) * h / gridSize)
            for (gx in 0 until gridSize) {
                val x0 = gx * w / gridSize
                val x1 = maxOf(x0 + 1, (gx + 1) * w / gridSize)
                var r = 0L
                var g = 0L
                var b = 0L
                for (y in y0 until y1) for (x in x0 until x1) {
                    val p = src[y * w + x]
                    val a = p ushr 24
                    // Composite over white: r' = r * a + 255 * (255 - a), all scaled by 255.
                    r += ((p shr 16) and 0xFF) * a + 255 * (255 - a)
                    g += ((p shr 8) and 0xFF) * a + 255 * (255 - a)
                    b += (p and 0xFF) * a + 255 * (255 - a)
                }
                val n = (x1 - x0).toLong() * (y1 - y0) * 255
                out[gy * gridSize + gx] = (0xFF shl 24) or
                    ((r / n).toInt() shl 16) or ((g / n).toInt() shl 8) or (b / n).toInt()
            }
        }
        return Bitmap.createBitmap(out, gridSize, gridSize, Bitmap.Config.ARGB_8888)
    }

    /** All pixels of the bitmap as ARGB ints, row-major. */
    fun extractPixels(bitmap: Bitmap): IntArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels
    }
}
