/*
 * Robolectric tests that run the puzzle import and play screens end to end and check what reaches
 * the database through a PuzzleRepository. The tests cover turning a four-colour picture into a 10
 * × 10 puzzle, exporting it as an image, painting it to completion, reopening a saved puzzle by
 * id, and the error and close paths. The helpers poll the database and advance the main looper
 * because saving happens off the main thread. Paid access is reset after each test.
 */
package com.lanrania.module_custom

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import com.lanrania.module_custom.ui.activity.ImageImportActivity
import com.lanrania.module_custom.ui.activity.PuzzleActivity
import com.lanrania.testutil.ComposeNodes
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.engine.PuzzleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.rz.lib_user.setPaid
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kotlin.math.min

@RunWith(RobolectricTestRunner::class)
class PuzzleActivitiesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The repository is built on the application's AppDatabase instance, so the tests read back
     * what the screens saved.
     */
    private val repo = AppDatabase.getInstance(app).let { PuzzleRepository(it.savedPuzzleDao(), it.placementEventDao()) }

    @After
    fun unpaidUser() = setPaid(false)

    /**
     * Polls for up to 10 s of real time. Each pass sleeps 20 ms and advances the looper by 50 ms
     * of fake time, so work on other threads and the main-thread callbacks that follow it can both
     * finish. The final assert fails the test on timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertTrue(done())
    }

    /**
     * A Long value goes in as a long extra and any other value as its string form. For example, a
     * puzzle id stays a Long, while a file path becomes a String.
     */
    private inline fun <reified A : Activity> open(extra: String, value: Any): A = Robolectric.buildActivity(
        A::class.java, Intent(app, A::class.java).apply { if (value is Long) putExtra(extra, value) else putExtra(extra, "$value") }
    ).setup().get()

    /** A finger tap on the middle of cell (col, row) of the puzzle grid. */
    private fun tapCell(activity: Activity, gridSize: Int, col: Int, row: Int) {
        // The grid is taken as a square of gridSize cells centred in the node's bounds. For bounds
        // of 500 × 400 and gridSize 10, the cell size is 40 and the left margin is 50, so column 2
        // is tapped at x = 50 + 2.5 × 40 = 150 from the left edge.
        val b = ComposeNodes.waitFor(activity, "拼豆网格").boundsInWindow
        val cell = min(b.width, b.height) / gridSize
        val x = b.left + (b.width - cell * gridSize) / 2 + (col + 0.5f) * cell
        val y = b.top + (b.height - cell * gridSize) / 2 + (row + 0.5f) * cell
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one timestamp, so they form a tap, not a long press. Idling after
            // each event lets Compose handle the down before the up arrives.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pictureOfFourBlocksBecomesAPuzzleThatExportsAndCompletesIntoTheDatabase() {
        val blocks = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
        val file = File(app.cacheDir, "blocks.png")
        file.outputStream().use {
            // Builds a 40 × 40 picture in four 20 × 20 blocks. it / 800 is 1 only for the bottom
            // half, and it % 40 / 20 is 1 only for the right half. For pixel 850 (row 21, column
            // 10) the index is 1 × 2 + 0 = 2, which is blue.
            Bitmap.createBitmap(IntArray(1600) { blocks[it / 800 * 2 + it % 40 / 20] }, 40, 40, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val activity = open<ImageImportActivity>(ImageImportActivity.EXTRA_IMAGE_PATH, file.path)
        // Picks the 10-cell grid size by its label.
        ComposeNodes.click(activity, "10")
        ComposeNodes.click(activity, "生成图纸")
        ComposeNodes.waitFor(activity, "颜色 1")
        val state = runBlocking { repo.loadActivePuzzle()!! }
        // Four distinct block colours should give four palette entries.
        assertEquals(4, state.paletteOrder.size)

        // Export for a paid user: the gallery entry holds the 10 x 48 px grid and the legend beside it.
        setPaid(true)
        var written = false
        // close() only sets the flag. ByteArrayOutputStream keeps its bytes after close, so they
        // can still be decoded afterwards.
        val png = object : ByteArrayOutputStream() { override fun close() { written = true } }
        // Robolectric returns this stream when the export opens the gallery URI with id 1.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), png)
        ComposeNodes.click(activity, "导出图片")
        idleUntil { written }
        val image = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        // The expected width is ten 48 px cells (480 px), plus 16 + 220 px to their right for the
        // legend.
        assertEquals(480 + 16 + 220, image.width)
        for (row in 0 until 10) for (col in 0 until 10) {
            // Each cell is sampled at (col × 48 + 8, row × 48 + 40). For cell (3, 2) that point is
            // (152, 136).
            assertEquals(state.palette[state.targetAt(col, row)], image.getPixel(col * 48 + 8, row * 48 + 40))
        }
        // Legend swatches are sampled at x = 522, 40 px apart starting at y = 68. Rank 2 is
        // sampled at y = 148.
        state.paletteOrder.forEachIndexed { rank, c -> assertEquals(state.palette[c], image.getPixel(522, 68 + rank * 40)) }

        // Paint every cell with its colour, colour by colour.
        state.paletteOrder.forEachIndexed { i, colour ->
            ComposeNodes.click(activity, "颜色 ${i + 1}")
            // Only cells whose target is the selected colour are tapped, so no cell is painted
            // with a wrong colour.
            for (row in 0 until 10) for (col in 0 until 10) if (state.targetAt(col, row) == colour) tapCell(activity, 10, col, row)
            // Each stroke is saved as it is painted.
            idleUntil { runBlocking { repo.loadActivePuzzle()!!.progressPercent } == 25 * (i + 1) }
        }
        ComposeNodes.waitFor(activity, "恭喜完成！")
        // single() also requires that exactly one puzzle was saved.
        assertTrue(runBlocking { repo.listPuzzles() }.single().isCompleted)
    }

    @Test
    fun generatingAPuzzleLeavesTheCallingThreadFree() {
        runBlocking { repo.listPuzzles() } // opens the database beforehand
        val picture = Bitmap.createBitmap(3000, 3000, Bitmap.Config.ARGB_8888)
        val start = System.nanoTime()
        // Dispatchers.Unconfined runs the coroutine on the calling thread until its first
        // suspension. handedOn therefore measures the caller's time up to that point.
        val generating = CoroutineScope(Dispatchers.Unconfined).async { repo.createPuzzle(picture, 64, ColorQuantizer.DetailLevel.HIGH) }
        val handedOn = System.nanoTime() - start
        // A grid size of 64 gives 64 × 64 = 4096 cells.
        assertEquals(64 * 64, runBlocking { generating.await() }.totalCells)
        // The caller runs on only until the work is handed away, a small part of the whole.
        assertTrue(handedOn * 2 < System.nanoTime() - start)
    }

    @Test
    fun savedPuzzleOpensByIdAndBackSavesItsProgress() {
        // One cell is placed before saving, so the screen must open at 25 %. Painting one more
        // cell with the second colour must then bring the saved progress to 50.
        val state = PuzzleState(intArrayOf(0, 1, 1, 0), listOf(Color.RED, Color.BLUE), listOf(0, 1), 2, null)
        state.placeColor(0, 0, 0)
        runBlocking { repo.createPuzzle(state) }
        val activity = open<PuzzleActivity>(PuzzleActivity.EXTRA_PUZZLE_ID, state.id)
        ComposeNodes.waitFor(activity, "已完成 25%")
        ComposeNodes.click(activity, "颜色 2")
        tapCell(activity, 2, 1, 0)
        ComposeNodes.click(activity, "返回")
        // Going back finishes the activity. Progress is read only after that, so the value checked
        // is the one saved on leaving.
        idleUntil { activity.isFinishing }
        assertEquals(50, runBlocking { repo.loadPuzzle(state.id)!! }.progressPercent)
    }

    @Test
    fun unreadablePictureShowsTheErrorScreenAndUnknownPuzzleCloses() {
        // A path with no file must lead to the load-error text instead of a crash.
        val import = open<ImageImportActivity>(ImageImportActivity.EXTRA_IMAGE_PATH, "/no/such/picture.png")
        ComposeNodes.waitFor(import, "图片加载失败，请重新选择图片")
        // The closing screen spins until destroyed: meanwhile frames only as time moves, or idle() never ends.
        ShadowChoreographer.setPaused(true)
        val puzzle = Robolectric.buildActivity(
            PuzzleActivity::class.java, Intent(app, PuzzleActivity::class.java).putExtra(PuzzleActivity.EXTRA_PUZZLE_ID, 4242L)
        ).setup()
        idleUntil { puzzle.get().isFinishing }
        // The activity is destroyed while frames are still paused. Only after that are frames
        // resumed and the looper run once more.
        puzzle.destroy()
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
