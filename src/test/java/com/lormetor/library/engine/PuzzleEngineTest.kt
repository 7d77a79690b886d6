/*
 * Tests buildPuzzleState's colour quantization on synthetic bitmaps, and PuzzleState's completion
 * and progress counting on a hand-built 2 × 2 puzzle.
 */
package com.lormetor.library.engine

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.runtime.mutableStateOf
import com.lanrania.module_custom.ui.activity.buildPuzzleState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PuzzleEngineTest {

    private fun bead(code: String) = BEAD_COLORS.first { it.code == code }.argb.toInt()

    /** 40x40 picture: red, green / blue, yellow quadrants. */
    private fun quadrants(): Bitmap {
        val q = listOf(bead("B3"), bead("E4"), bead("F4"), bead("D3"))
        // Quadrant = (row / 20) * 2 + col / 20. For example, i = 40*25+30 gives row 25, col 30,
        // which is 1*2+1 = 3: D3, bottom right.
        val px = IntArray(40 * 40) { i -> q[(i / 40 / 20) * 2 + (i % 40) / 20] }
        return Bitmap.createBitmap(px, 40, 40, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun fourQuadrantsGiveFourTargetColoursInTheirCells() {
        // A 4-cell grid on 40 px gives 10 px cells, so each quadrant covers 2 × 2 cells.
        val state = buildPuzzleState(4, ColorQuantizer.DetailLevel.LOW, mutableStateOf(quadrants()))
        assertEquals(4, state.palette.size)
        for (row in 0 until 4) for (col in 0 until 4) {
            val want = listOf("B3", "E4", "F4", "D3")[(row / 2) * 2 + col / 2]
            assertEquals(bead(want), state.palette[state.targetAt(col, row)])
            assertEquals(want, state.beadCodes!![state.targetAt(col, row)])
        }
    }

    @Test
    fun higherDetailLevelNeverGivesFewerColours() {
        // Hue runs 0–352.8° across x. Saturation runs 0–1 down y, while value falls from 1 to
        // about 0.51.
        val px = IntArray(64 * 64) { i -> Color.HSVToColor(floatArrayOf(i % 64 * 5.6f, (i / 64) / 63f, 1f - (i / 64) / 128f)) }
        val bitmap = Bitmap.createBitmap(px, 64, 64, Bitmap.Config.ARGB_8888)
        val sizes = ColorQuantizer.DetailLevel.values().map {
            buildPuzzleState(32, it, mutableStateOf(bitmap)).palette.size
        }
        // Sizes must be non-decreasing in the declaration order of DetailLevel.values().
        assertEquals(sizes.sorted(), sizes)
        // The lowest level stays within LOW's maxColors, and the highest gives strictly more.
        assertTrue("$sizes", sizes.first() <= ColorQuantizer.DetailLevel.LOW.maxColors && sizes.first() < sizes.last())
    }

    @Test
    fun rightColourOnEveryCellCompletesAndAWrongOneDoesNot() {
        // Targets: (0,0)=0, (1,0)=1, (0,1)=1, (1,1)=0, so two cells target colour 1.
        val state = PuzzleState(intArrayOf(0, 1, 1, 0), listOf(Color.RED, Color.GREEN), listOf(1, 0), 2, null)
        assertEquals(2, state.totalForColor(1))
        state.placeColor(0, 0, 0)
        state.placeColor(1, 0, 1)
        state.placeColor(0, 1, 1)
        // (1, 1) targets 0 but gets 1: 3 of 4 right, 75.
        state.placeColor(1, 1, 1)
        assertFalse(state.isComplete)
        assertEquals(75, state.progressPercent)
        state.placeColor(1, 1, 0)
        assertTrue(state.isComplete)
        assertEquals(100, state.progressPercent)
    }
}
