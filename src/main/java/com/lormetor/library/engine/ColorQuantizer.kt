package com.lormetor.library.engine

/** Maps grid colours to beads of [BEAD_COLORS], keeping at most as many colours as the detail level allows. */
object ColorQuantizer {

    /** How many bead colours a puzzle may use; a higher level never gives fewer colours. */
    enum class DetailLevel(val maxColors: Int, val label: String) {
        LOW(8, "简单"),
        MEDIUM(16, "标准"),
        HIGH(32, "精细"),
    }

    /**
     * [colorIndices]: palette index per cell, row-major. [palette]: opaque ARGB per palette index,
     * in bead table order. [paletteOrder]: palette indices, most used first. [beadCodes]: bead code
     * per palette index.
     */
    class QuantizedResult(
        val colorIndices: IntArray,
        val palette: List<Int>,
        val paletteOrder: List<Int>,
        val beadCodes: List<String>,
    )

    fun quantizeToBeadColors(pixels: IntArray, gridSize: Int, detailLevel: DetailLevel): QuantizedResult {
        val beadOf = IntArray(gridSize * gridSize) { nearestBeadIndex(pixels[it]) }
        val beadCounts = IntArray(BEAD_COLORS.size)
        beadOf.forEach { beadCounts[it]++ }
        // The most used beads are kept; each rarer one is merged into the kept bead nearest to it.
        val used = BEAD_COLORS.indices.filter { beadCounts[it] > 0 }
        val kept = used.sortedByDescending { beadCounts[it] }.take(detailLevel.maxColors).sorted()
        val paletteIndexOf = IntArray(BEAD_COLORS.size) { -1 }
        kept.forEachIndexed { p, bead -> paletteIndexOf[bead] = p }
        for (bead in used) {
            if (paletteIndexOf[bead] >= 0) continue
            val argb = BEAD_COLORS[bead].argb.toInt()
            paletteIndexOf[bead] = kept.indices.minBy { distance(argb, BEAD_COLORS[kept[it]].argb.toInt()) }
        }
        val colorIndices = IntArray(beadOf.size) { paletteIndexOf[beadOf[it]] }
        val counts = IntArray(kept.size)
        colorIndices.forEach { counts[it]++ }
        return QuantizedResult(
            colorIndices = colorIndices,
            palette = kept.map { BEAD_COLORS[it].argb.toInt() },
            paletteOrder = kept.indices.sortedByDescending { counts[it] },
            beadCodes = kept.map { BEAD_COLORS[it].code },
        )
    }

    /** Index in [BEAD_COLORS] of the bead closest to the colour (alpha ignored). */
    fun nearestBeadIndex(argb: Int): Int =
        BEAD_COLORS.indices.minBy { distance(argb, BEAD_COLORS[it].argb.toInt()) }

    /** Squared "redmean" distance, a cheap approximation of how different two colours look. */
    private fun distance(c1: Int, c2: Int): Int {
        val r1 = (c1 shr 16) and 0xFF
        val r2 = (c2 shr 16) and 0xFF
        val rm = (r1 + r2) / 2
        val dr = r1 - r2
        val dg = ((c1 shr 8) and 0xFF) - ((c2 shr 8) and 0xFF)
        val db = (c1 and 0xFF) - (c2 and 0xFF)
        return ((512 + rm) * dr * dr shr 8) + 4 * dg * dg + ((767 - rm) * db * db shr 8)
    }
}
