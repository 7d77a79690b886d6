package com.lormetor.library.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A stored puzzle. Int lists are stored as comma-separated text (see toColumn / toIntArray). */
@Entity(tableName = "saved_puzzles")
data class SavedPuzzleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val title: String,
    val gridSize: Int,
    val targetColors: String,
    val palette: String,
    val paletteOrder: String,
    val beadCodes: String?,
    /** The user's colours as of the last snapshot; later placements are in placement_events. */
    val userColors: String,
    val isPrefilled: Boolean,
    val progress: Int,
    val completed: Boolean,
    val active: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
)

/** One placement made after the puzzle's last snapshot: colour index (or -1 for erased) on a cell. */
@Entity(tableName = "placement_events", indices = [Index("puzzleId")])
data class PlacementEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val puzzleId: Long,
    val cellIndex: Int,
    val colorIndex: Int,
    val timestamp: Long,
)

@Entity(tableName = "pixel_arts")
data class PixelArtEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val name: String,
    val width: Int,
    val height: Int,
    val cells: String,
    val paletteColors: String,
    val selectedColorIndex: Int,
    val eraseMode: Boolean,
    val colorCount: Int,
    val createdAt: Long,
    val modifiedAt: Long,
)

internal fun IntArray.toColumn(): String = joinToString(",")

internal fun List<Int>.toColumn(): String = joinToString(",")

internal fun String.toIntArray(): IntArray =
    if (isEmpty()) IntArray(0) else split(',').map { it.toInt() }.toIntArray()
