package com.lormetor.library.engine

/**
 * A paint-by-number bead puzzle: the target palette index of every cell and the colours the user
 * has placed so far. Cells are row-major, index = row * gridSize + col.
 */
class PuzzleState(
    /** Palette index each cell should get. */
    val targetColors: IntArray,
    /** Opaque ARGB per palette index (readers may also take only its RGB bits). */
    val palette: List<Int>,
    /** Palette indices in display order; a colour's number is its position here + 1. */
    val paletteOrder: List<Int>,
    val gridSize: Int,
    /** Bead code per palette index, or null for a palette without beads. */
    val beadCodes: List<String>?,
) {
    /** Database id; 0 until the repository stores the puzzle. */
    var id: Long = 0L
    var title: String = ""
    /** A preview puzzle, shown with its colours already in place instead of a progress count. */
    var isPrefilled: Boolean = false

    /** Palette index the user placed on each cell, or [EMPTY]. */
    val userColors: IntArray = IntArray(targetColors.size) { EMPTY }

    /** Placements not yet written to the database as events: (cell, palette index or EMPTY). */
    internal val pendingPlacements = mutableListOf<Pair<Int, Int>>()

    val totalCells: Int get() = targetColors.size

    val correctCount: Int get() = targetColors.indices.count { userColors[it] == targetColors[it] }

    /** Share of cells holding their right colour, 0..100, rounded down (100 only when complete). */
    val progressPercent: Int get() = if (totalCells == 0) 0 else correctCount * 100 / totalCells

    val isComplete: Boolean get() = totalCells > 0 && correctCount == totalCells

    fun targetAt(col: Int, row: Int): Int = targetColors[row * gridSize + col]

    fun userColorAt(col: Int, row: Int): Int = userColors[row * gridSize + col]

    /** Places a palette colour on a cell, right or wrong; returns whether the cell changed. */
    fun placeColor(col: Int, row: Int, colorIndex: Int): Boolean = setCell(col, row, colorIndex)

    private fun setCell(col: Int, row: Int, value: Int): Boolean {
        if (col !in 0 until gridSize || row !in 0 until gridSize) return false
        val cell = row * gridSize + col
        if (userColors[cell] == value) return false
        userColors[cell] = value
        pendingPlacements += cell to value
        return true
    }

    /** Number of cells whose target is this palette colour (beads to buy). */
    fun totalForColor(colorIndex: Int): Int = targetColors.count { it == colorIndex }

    /** Number of cells of this target colour already holding it. */
    fun placedForColor(colorIndex: Int): Int =
        targetColors.indices.count { targetColors[it] == colorIndex && userColors[it] == colorIndex }

    /** Family name of a palette colour (that of its nearest bead). */
    fun familyOf(colorIndex: Int): String =
        BEAD_COLORS[ColorQuantizer.nearestBeadIndex(palette[colorIndex])].family

    /** Family name -> palette indices of that family, families in bead series order, indices in [paletteOrder]. */
    val colorFamilies: Map<String, List<Int>> by lazy {
        val byFamily = paletteOrder.groupBy { familyOf(it) }
        BEAD_FAMILIES.values.filter { it in byFamily }.associateWith { byFamily.getValue(it) }
    }

    companion object {
        const val EMPTY = -1
    }
}
