package com.lormetor.library.engine

import android.graphics.Color

/**
 * A free-drawing pixel canvas of width x height cells, row-major, 0 ([Color.TRANSPARENT]) for an
 * empty cell. [paletteColors] are the recently used colours, newest first; the selected colour is
 * the one at [selectedColorIndex] (-1 for none).
 */
class PixelArtState(
    /** Database id; 0 until saved (savePixelArt sets it). */
    var id: Long = 0L,
    var name: String = "",
    val width: Int,
    val height: Int,
    val cells: IntArray = IntArray(width * height),
    paletteColors: List<Int> = emptyList(),
    selectedColorIndex: Int = -1,
    val createdAt: Long = System.currentTimeMillis(),
    val modifiedAt: Long = createdAt,
    eraseMode: Boolean = false,
) {
    val paletteColors: MutableList<Int> = paletteColors.toMutableList()
    var selectedColorIndex: Int = selectedColorIndex
        private set
    var eraseMode: Boolean = eraseMode
        private set

    /** Recently used colours, newest first. */
    val recentColors: List<Int> get() = paletteColors

    val selectedColor: Int? get() = paletteColors.getOrNull(selectedColorIndex)

    fun isEraser(): Boolean = eraseMode

    /** Makes the colour the selected one and moves it to the front of the recent colours. */
    fun selectColor(color: Int) {
        paletteColors.remove(color)
        paletteColors.add(0, color)
        if (paletteColors.size > MAX_RECENT_COLORS) paletteColors.removeAt(paletteColors.lastIndex)
        selectedColorIndex = 0
        eraseMode = false
    }

    fun selectEraser() {
        eraseMode = true
    }

    /** Paints a cell; returns whether it changed. */
    fun colorCell(col: Int, row: Int, color: Int): Boolean = setCell(col, row, color)

    /** Empties a cell; returns whether it changed. */
    fun eraseCell(col: Int, row: Int): Boolean = setCell(col, row, Color.TRANSPARENT)

    private fun setCell(col: Int, row: Int, color: Int): Boolean {
        if (col !in 0 until width || row !in 0 until height) return false
        val i = row * width + col
        if (cells[i] == color) return false
        cells[i] = color
        return true
    }

    /** Number of distinct colours on the canvas. */
    val colorCount: Int get() = cells.filter { it != Color.TRANSPARENT }.distinct().size

    companion object {
        const val MAX_RECENT_COLORS = 16
    }
}
