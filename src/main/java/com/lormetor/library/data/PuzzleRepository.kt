package com.lormetor.library.data

import android.graphics.Bitmap
import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.engine.Pixelator
import com.lormetor.library.engine.PuzzleState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A stored puzzle as the work lists show it. progress is 0..100. */
data class SavedPuzzleSummary(
    val id: Long,
    val title: String,
    val gridSize: Int,
    val colorCount: Int,
    val progress: Int,
    val isCompleted: Boolean,
    val updatedAt: Long,
)

/**
 * Stores puzzles. The user's colours are kept as a snapshot in the puzzle row plus the placements
 * made since then as events: [saveActivePuzzle] (called after every stroke) only appends events,
 * [snapshotUserColors] folds them into the row, and loading replays them on the snapshot.
 */
class PuzzleRepository(
    private val savedPuzzleDao: SavedPuzzleDao,
    private val placementEventDao: PlacementEventDao,
) {

    /** Stores a new puzzle, sets its id and returns it. */
    suspend fun createPuzzle(state: PuzzleState): Long {
        val now = System.currentTimeMillis()
        val id = savedPuzzleDao.insert(
            SavedPuzzleEntity(
                title = state.title,
                gridSize = state.gridSize,
                targetColors = state.targetColors.toColumn(),
                palette = state.palette.toColumn(),
                paletteOrder = state.paletteOrder.toColumn(),
                beadCodes = state.beadCodes?.joinToString(","),
                userColors = state.userColors.toColumn(),
                isPrefilled = state.isPrefilled,
                progress = state.progressPercent,
                completed = state.isComplete,
                active = false,
                createdAt = now,
                updatedAt = now,
            )
        )
        state.id = id
        state.pendingPlacements.clear()
        return id
    }

    /** Builds a puzzle from a picture off the main thread, stores it and makes it the active puzzle. */
    suspend fun createPuzzle(bitmap: Bitmap, gridSize: Int, detailLevel: ColorQuantizer.DetailLevel): PuzzleState {
        val quantized = withContext(Dispatchers.Default) {
            ColorQuantizer.quantizeToBeadColors(Pixelator.extractPixels(Pixelator.pixelate(bitmap, gridSize)), gridSize, detailLevel)
        }
        val state = PuzzleState(
            quantized.colorIndices,
            quantized.palette,
            quantized.paletteOrder,
            gridSize,
            quantized.beadCodes,
        )
        savedPuzzleDao.setActive(createPuzzle(state))
        return state
    }

    /** The stored puzzle with its latest colours, or null when there is none with this id. */
    suspend fun loadPuzzle(id: Long): PuzzleState? {
        val row = savedPuzzleDao.getById(id) ?: return null
        val state = PuzzleState(
            row.targetColors.toIntArray(),
            row.palette.toIntArray().toList(),
            row.paletteOrder.toIntArray().toList(),
            row.gridSize,
            row.beadCodes?.split(','),
        )
        state.id = row.id
        state.title = row.title
        state.isPrefilled = row.isPrefilled
        row.userColors.toIntArray().copyInto(state.userColors)
        placementEventDao.getForPuzzle(id).forEach { state.userColors[it.cellIndex] = it.colorIndex }
        return state
    }

    suspend fun getPuzzleById(id: Long): PuzzleState? = loadPuzzle(id)

    /** Stores the puzzle's current colours (creating it if it has no id yet). */
    suspend fun savePuzzle(state: PuzzleState) {
        if (state.id == 0L) createPuzzle(state) else snapshotUserColors(state)
    }

    /** Saves the finished puzzle and marks it completed. */
    suspend fun markCompleted(state: PuzzleState) {
        savePuzzle(state)
        savedPuzzleDao.markCompleted(state.id)
    }

    /** Writes all user colours into the puzzle row and drops its placement events. */
    suspend fun snapshotUserColors(state: PuzzleState) {
        state.pendingPlacements.clear()
        savedPuzzleDao.updateUserColors(
            state.id, state.userColors.toColumn(), state.progressPercent, state.isComplete,
            System.currentTimeMillis(),
        )
        placementEventDao.deleteForPuzzle(state.id)
    }

    /** The puzzle last created from a picture (or saved as active), with its latest colours. */
    suspend fun loadActivePuzzle(): PuzzleState? = savedPuzzleDao.getActive()?.let { loadPuzzle(it.id) }

    /** Records the placements made since the last save and makes the puzzle the active one. */
    suspend fun saveActivePuzzle(state: PuzzleState) {
        if (state.id == 0L) createPuzzle(state)
        val now = System.currentTimeMillis()
        val events = state.pendingPlacements.map { (cell, color) -> PlacementEventEntity(puzzleId = state.id, cellIndex = cell, colorIndex = color, timestamp = now) }
        state.pendingPlacements.clear()
        placementEventDao.insertAll(events)
        savedPuzzleDao.updateProgress(state.id, state.progressPercent, state.isComplete, now)
        savedPuzzleDao.setActive(state.id)
    }

    /** All stored puzzles, last changed first. */
    suspend fun listPuzzles(): List<SavedPuzzleSummary> = savedPuzzleDao.getAll().map {
        SavedPuzzleSummary(
            id = it.id,
            title = it.title.ifEmpty { "拼豆图纸 ${it.id}" },
            gridSize = it.gridSize,
            colorCount = it.palette.toIntArray().size,
            progress = it.progress,
            isCompleted = it.completed,
            updatedAt = it.updatedAt,
        )
    }

    suspend fun deletePuzzle(id: Long) {
        placementEventDao.deleteForPuzzle(id)
        savedPuzzleDao.deleteById(id)
    }
}
