/*
 * Robolectric tests of WorksFragment: listing saved puzzles and pixel-art canvases, filtering them
 * by tab, opening the tapped work, deleting after a confirm, and the empty state each filter
 * shows. Works are saved through the repositories on the shared AppDatabase before the fragment is
 * shown. Because Room loads on its own threads, each check waits on the main looper until the list
 * or the empty state matches.
 */
package com.lanrania.module_custom.ui

import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lanrania.module_custom.ui.activity.PixelArtActivity
import com.lanrania.module_custom.ui.activity.PuzzleActivity
import com.lanrania.module_custom.ui.activity.TemplateActivity
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PixelArtState
import com.lormetor.library.engine.PuzzleState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WorksFragmentTest {

    private val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    private val puzzles = PuzzleRepository(db.savedPuzzleDao(), db.placementEventDao())
    private val arts = PixelArtRepository(db.pixelArtDao())
    /**
     * A plain AppCompatActivity hosts the fragment, and show() adds it under android.R.id.content.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private lateinit var fragment: WorksFragment
    /**
     * b reads the binding from the current fragment on every access, so it follows the fragment
     * that show() created.
     */
    private val b get() = fragment.getBinding()

    /**
     * Each call saves one more one-colour puzzle.
     */
    private fun savePuzzle() =
        runBlocking { puzzles.createPuzzle(PuzzleState(IntArray(4), listOf(Color.RED), listOf(0), 2, null)) }

    private fun show() {
        // lifecycle keeps the first Application it ever saw in this factory; Robolectric makes a new one per test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        fragment = WorksFragment()
        // commitNow attaches the fragment and creates its view before returning, so b can be used
        // straight away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** Room works on its own threads: let the main looper and its frames run until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 300 passes of 16 ms fake time plus 10 ms real sleep, which is roughly 3 s of real
        // time before the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun rows() = b.rvWorks.adapter!!.itemCount

    private fun row(i: Int): View {
        // Waits until the holder at position i has been laid out, then returns its row view.
        waitFor { b.rvWorks.findViewHolderForAdapterPosition(i) != null }
        return b.rvWorks.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun assertEmpty(title: String, action: String) {
        waitFor { b.llEmpty.visibility == View.VISIBLE }
        assertEquals(title, b.tvEmptyTitle.text.toString())
        assertEquals(action, b.tvEmptyAction.text.toString())
    }

    @Test
    fun listsWorksByFilterAndOpensTheTappedOne() {
        savePuzzle(); savePuzzle()
        val artId = runBlocking { arts.savePixelArt(PixelArtState(width = 4, height = 4)) }
        show()
        waitFor { rows() == 3 }
        assertEquals("3", b.tvWorksCount.text.toString())
        // The summary counts all three works: two puzzles and one canvas.
        assertEquals("3 件作品 · 2 张拼豆 · 1 幅画布", b.tvWorksSummary.text.toString())

        b.tvTabPuzzle.performClick()
        waitFor { rows() == 2 }
        row(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PuzzleActivity::class.java.name, opened.component!!.className)
        val puzzleIds = runBlocking { puzzles.listPuzzles().map { it.id } }
        // The order of rows is not asserted, so the opened id only has to be one of the saved
        // puzzle ids.
        assertTrue(opened.getLongExtra("extra_puzzle_id", -1) in puzzleIds)

        b.tvTabArt.performClick()
        waitFor { rows() == 1 }
        row(0).performClick()
        val art = shadowOf(activity).nextStartedActivity
        assertEquals(PixelArtActivity::class.java.name, art.component!!.className)
        assertEquals(artId, art.getLongExtra("extra_art_id", -1))
    }

    @Test
    fun deletingAfterConfirmRemovesTheWorkAndEmptyFiltersSayWhatToDo() {
        savePuzzle()
        show()
        waitFor { rows() == 1 }
        b.tvTabArt.performClick()
        // The canvas filter has no works, so it shows its own empty title and action text.
        assertEmpty("还没有自由画布", "新建画布")

        b.tvTabAll.performClick()
        waitFor { rows() == 1 }
        // A long press opens a confirm dialog. Only its positive button deletes the work, which
        // the row count and the database check below confirm.
        row(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rows() == 0 }
        assertEquals(0, runBlocking { puzzles.listPuzzles() }.size)
        assertEmpty("作品盒还是空的", "去创作")

        b.tvTabPuzzle.performClick()
        assertEmpty("还没有拼豆图纸", "去选模板")
        // Under the puzzle filter, the empty-state action opens the template screen.
        b.tvEmptyAction.performClick()
        assertEquals(TemplateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
