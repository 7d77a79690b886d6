/*
 * Room queries for the three tables. SavedPuzzleDao reads and updates puzzle rows,
 * PlacementEventDao appends placement events per puzzle and returns them in insertion order for
 * replay, and PixelArtDao upserts and lists arts. Every method suspends, so callers run them from
 * coroutines.
 */
package com.lormetor.library.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SavedPuzzleDao {
    @Insert
    suspend fun insert(puzzle: SavedPuzzleEntity): Long

    @Query("SELECT * FROM saved_puzzles WHERE id = :id")
    suspend fun getById(id: Long): SavedPuzzleEntity?

    @Query("SELECT * FROM saved_puzzles ORDER BY updatedAt DESC")
    suspend fun getAll(): List<SavedPuzzleEntity>

    /**
     * LIMIT 1 returns a single row even if several were marked active; setActive clears every
     * other row.
     */
    @Query("SELECT * FROM saved_puzzles WHERE active = 1 LIMIT 1")
    suspend fun getActive(): SavedPuzzleEntity?

    /** Makes the puzzle the only active one. */
    @Query("UPDATE saved_puzzles SET active = (id = :id)")
    suspend fun setActive(id: Long)

    /**
     * Overwrites only the snapshot column; the puzzle's placement events stay until they are
     * deleted separately.
     */
    @Query("UPDATE saved_puzzles SET userColors = :userColors, progress = :progress, completed = :completed, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateUserColors(id: Long, userColors: String, progress: Int, completed: Boolean, updatedAt: Long)

    @Query("UPDATE saved_puzzles SET progress = :progress, completed = :completed, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateProgress(id: Long, progress: Int, completed: Boolean, updatedAt: Long)

    @Query("UPDATE saved_puzzles SET completed = 1 WHERE id = :id")
    suspend fun markCompleted(id: Long)

    @Query("DELETE FROM saved_puzzles WHERE id = :id")
    suspend fun deleteById(id: Long)
}

@Dao
interface PlacementEventDao {
    @Insert
    suspend fun insertAll(events: List<PlacementEventEntity>)

    /**
     * ORDER BY id returns events in insertion order, so on replay a later placement on the same
     * cell wins.
     */
    @Query("SELECT * FROM placement_events WHERE puzzleId = :puzzleId ORDER BY id")
    suspend fun getForPuzzle(puzzleId: Long): List<PlacementEventEntity>

    @Query("DELETE FROM placement_events WHERE puzzleId = :puzzleId")
    suspend fun deleteForPuzzle(puzzleId: Long)
}

@Dao
interface PixelArtDao {
    /** Inserts a new art (id 0) or replaces the one with its id; returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(art: PixelArtEntity): Long

    @Query("SELECT * FROM pixel_arts WHERE id = :id")
    suspend fun getById(id: Long): PixelArtEntity?

    @Query("SELECT * FROM pixel_arts ORDER BY modifiedAt DESC")
    suspend fun getAll(): List<PixelArtEntity>

    @Query("DELETE FROM pixel_arts WHERE id = :id")
    suspend fun deleteById(id: Long)
}
