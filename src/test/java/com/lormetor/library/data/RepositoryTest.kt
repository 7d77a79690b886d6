/*
 * Tests PuzzleRepository and PixelArtRepository against the app's AppDatabase, each inside
 * runBlocking. They cover saving and reloading progress, the active puzzle, completion and
 * deletion.
 */
package com.lormetor.library.data

import android.graphics.Bitmap
import android.graphics.Color
import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.engine.PixelArtState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun puzzleKeepsItsProgressByIdAndAsTheActivePuzzle() = runBlocking {
        val repo = PuzzleRepository(db.savedPuzzleDao(), db.placementEventDao())
        // Columns 0–4 are red and columns 5–9 are blue.
        val px = IntArray(100) { if (it % 10 < 5) Color.RED else Color.BLUE }
        // The test addresses only cells 0–1 on each axis, so the puzzle is 2 × 2.
        val state = repo.createPuzzle(Bitmap.createBitmap(px, 10, 10, Bitmap.Config.ARGB_8888), 2, ColorQuantizer.DetailLevel.LOW)
        state.placeColor(0, 0, state.targetAt(0, 0))
        // (1, 0) gets the target of (0, 0), which is wrong for the blue half.
        state.placeColor(1, 0, state.targetAt(0, 0))
        repo.saveActivePuzzle(state)
        state.placeColor(0, 1, state.targetAt(0, 1))
        // A snapshot comes between placements. The later save, after (0, 1) is overwritten with a
        // wrong colour, is what loads back.
        repo.snapshotUserColors(state)
        state.placeColor(0, 1, state.targetAt(1, 0))
        repo.saveActivePuzzle(state)

        val active = repo.loadActivePuzzle()!!
        assertEquals(state.id, active.id)
        assertArrayEquals(state.userColors, active.userColors)
        // Only (0, 0) is right: 1 of 4 cells, 25.
        assertEquals(25, repo.loadPuzzle(state.id)!!.progressPercent)
        active.placeColor(0, 1, active.targetAt(0, 1))
        active.placeColor(1, 0, active.targetAt(1, 0))
        // The other three cells are set right, so markCompleted records 100.
        active.placeColor(1, 1, active.targetAt(1, 1))
        repo.markCompleted(active)
        val done = repo.listPuzzles().single()
        assertEquals(100, done.progress)
        assertTrue(done.isCompleted)

        repo.deletePuzzle(state.id)
        assertEquals(emptyList<SavedPuzzleSummary>(), repo.listPuzzles())
        assertNull(repo.loadPuzzle(state.id))
    }

    @Test
    fun pixelArtKeepsItsCellsAndDeletingRemovesIt() = runBlocking {
        val repo = PixelArtRepository(db.pixelArtDao())
        // Id 0 loads a new blank 32 × 32 art rather than null.
        val art = repo.loadPixelArt(0)!!
        art.selectColor(Color.RED)
        art.colorCell(1, 0, Color.RED)
        art.colorCell(31, 31, Color.BLUE)
        // The first save assigns the id.
        val id = repo.savePixelArt(art)
        art.eraseCell(1, 0)
        // Saving the same art again returns the same id.
        assertEquals(id, repo.savePixelArt(art))

        val loaded = repo.loadPixelArt(id)!!
        assertArrayEquals(art.cells, loaded.cells)
        assertEquals(Color.RED, loaded.selectedColor)
        // The title is built from the id.
        assertEquals(listOf(PixelArtSummary(id, "像素画 $id", 32, 32, 1, loaded.modifiedAt)), repo.listPixelArts())
        repo.deletePixelArt(id)
        assertEquals(emptyList<PixelArtSummary>(), repo.listPixelArts())
    }
}
