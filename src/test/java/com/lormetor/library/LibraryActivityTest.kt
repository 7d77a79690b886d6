/*
 * Tests LibraryActivity's Compose navigation against the app database. Opening a gallery item
 * creates a saved puzzle that reopens from the works tab and exports through ExportPuzzleLambda.
 * The pixel-art size choice creates an empty art that both leave choices store once painted. The
 * activity and database are made per test instance. The progress label at 0 serves as the marker
 * that the puzzle screen is showing.
 */
package com.lormetor.library

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import com.lanrania.testutil.ComposeNodes
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.BEAD_COLORS
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LibraryActivityTest {

    private val activity = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()
    private val db = AppDatabase.getInstance(activity)

    /**
     * Formatted with 0, this is the text a fresh puzzle screen shows.
     */
    private val progress = activity.getString(R.string.progress_label, 0)

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun tabsSwitchAndGalleryAndSavedPuzzlesOpen() {
        ComposeNodes.waitFor(activity, "拼豆图纸")
        listOf("首页", "探索", "我的作品").forEach { ComposeNodes.waitFor(activity, it) }
        ComposeNodes.click(activity, "我的作品")
        // The works tab starts empty.
        ComposeNodes.waitFor(activity, "还没有作品")
        ComposeNodes.click(activity, "探索")
        ComposeNodes.click(activity, "兔子")
        ComposeNodes.waitFor(activity, progress)
        // Opening "兔子" stored exactly one puzzle, with a 32-cell grid.
        val saved = runBlocking { PuzzleRepository(db.savedPuzzleDao(), db.placementEventDao()).listPuzzles() }.single()
        assertEquals(32, saved.gridSize)
        // The bar shows only on the tabs: a puzzle is left through its own back, which saves it.
        assertTrue(ComposeNodes.find(activity, "我的作品").isEmpty())
        activity.onBackPressedDispatcher.onBackPressed()

        ComposeNodes.click(activity, "我的作品")
        ComposeNodes.waitFor(activity, saved.title)
        // One second of idle lets the reopen settle, and the progress label must be gone.
        idle(1000)
        assertTrue(ComposeNodes.find(activity, progress).isEmpty())
        ComposeNodes.click(activity, saved.title)
        ComposeNodes.waitFor(activity, progress)

        // Export by id: the stored puzzle is drawn and saved to the gallery.
        var written = false
        val png = object : ByteArrayOutputStream() { override fun close() { written = true } }
        // The first gallery insert gets id 1, so the PNG written there lands in png.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), png)
        // ExportPuzzleLambda is called directly with the stored id and runs on the activity's
        // lifecycleScope.
        ExportPuzzleLambda(activity.lifecycleScope, NavHostController(activity), saved.id, PuzzleRepository(db.savedPuzzleDao(), db.placementEventDao()), null)()
        // This loop stops waiting once written is true and never throws itself; the width check
        // below decides.
        repeat(200) { if (!written) { Thread.sleep(20); idle(50) } }
        // 32 × 48 + 16 + 220 = 1772 px wide.
        assertEquals(32 * 48 + 16 + 220, BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).width)
    }

    @Test
    fun pixelArtConfigOpensEmptyArtAndLeavingEitherWayStoresIt() {
        val arts = PixelArtRepository(db.pixelArtDao())
        ComposeNodes.click(activity, "像素画")
        // "直接离开" goes back to the sizes, "保存到相册" home; either way the painting is kept.
        for ((choice, next) in listOf("直接离开" to "20 × 20", "保存到相册" to "拼豆图纸")) {
            // Picking a size stores an empty art right away, before any painting.
            ComposeNodes.click(activity, "20 × 20")
            val title = ComposeNodes.waitFor(activity, "像素画编辑")
            assertTrue(ComposeNodes.find(activity, "我的作品").isEmpty())
            // maxBy id picks the art made in this round, because the second round adds another.
            val art = runBlocking { arts.listPixelArts() }.maxBy { it.id }
            assertEquals(20 to 20, art.width to art.height)
            // All cells are 0 in the stored copy.
            assertTrue(runBlocking { arts.loadPixelArt(art.id)!! }.cells.all { it == 0 })

            ComposeNodes.click(activity, "选择颜色")
            ComposeNodes.click(activity, BEAD_COLORS[0].code)
            // A tap between the top bar and the palette bar paints a cell of the grid.
            val x = activity.window.decorView.width / 2f
            // y is midway between the title's bottom and the palette button's top.
            val y = (title.boundsInWindow.bottom + ComposeNodes.find(activity, "选择颜色")[0].boundsInWindow.top) / 2
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Down time 0 and event time 10 for both events, sent without an idle between
                // them.
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, x, y, 0))
            }
            idle(200)
            activity.onBackPressedDispatcher.onBackPressed()
            ComposeNodes.click(activity, choice)
            ComposeNodes.waitFor(activity, next)
            // Polls up to 100 × 20 ms until the background save shows a painted cell.
            repeat(100) { if (runBlocking { arts.loadPixelArt(art.id)!! }.cells.all { it == 0 }) Thread.sleep(20) }
            assertTrue(runBlocking { arts.loadPixelArt(art.id)!! }.cells.any { it != 0 })
        }
    }
}
