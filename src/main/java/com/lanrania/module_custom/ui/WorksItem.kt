package com.lanrania.module_custom.ui

import com.lormetor.library.data.PixelArtSummary
import com.lormetor.library.data.SavedPuzzleSummary

/** One row of the Works list: a saved puzzle or a saved pixel art. */
sealed class WorksItem {
    abstract val id: Long
    abstract val updatedAt: Long

    data class Puzzle(val puzzle: SavedPuzzleSummary) : WorksItem() {
        override val id get() = puzzle.id
        override val updatedAt get() = puzzle.updatedAt
    }

    data class Art(val art: PixelArtSummary) : WorksItem() {
        override val id get() = art.id
        override val updatedAt get() = art.modifiedAt
    }
}

enum class WorksFilter { ALL, PUZZLE, PIXEL_ART }
