/*
 * Robolectric tests that drive PixelArtActivity through its Compose screen. open builds the
 * activity from intent extras and waits for its state. pickColor and tapCanvas then act on the
 * window, and the tests check the state's cells, the rows PixelArtRepository reads back, and what
 * reaches the gallery. setPaid sets a static flag, so the @After resets it and each test starts
 * unpaid. Saving and exporting finish on background work, so both waits advance the main looper
 * and also sleep in real time.
 */
package com.lanrania.module_custom.ui.activity

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import com.lanrania.testutil.ComposeNodes
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.engine.BEAD_COLORS
import com.rz.lib_user.setPaid
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PixelArtActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Cells hold Int colours, so bead B3's argb is converted to compare directly with painted
     * cells.
     */
    private val red = BEAD_COLORS.first { it.code == "B3" }.argb.toInt()

    /**
     * The paid flag lives in a static field and would otherwise carry over into the next test.
     */
    @After
    fun unpaid() = setPaid(false)

    private fun open(extras: Intent.() -> Unit): PixelArtActivity {
        // setup() can return before the activity has filled state, so the helper polls until it is
        // non-null.
        val a = Robolectric.buildActivity(PixelArtActivity::class.java, Intent(app, PixelArtActivity::class.java).apply(extras)).setup().get()
        waitFor { a.state != null }
        return a
    }

    private fun waitFor(done: () -> Boolean) {
        // At most 200 rounds of 50 ms looper time plus 10 ms real sleep, about 10 s of looper
        // time, before it fails.
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The real sleep gives background threads, such as database writes, time to finish
            // between looper steps.
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Picks a bead in the colour picker sheet. */
    private fun pickColor(a: Activity, code: String) {
        ComposeNodes.click(a, "选择颜色")
        ComposeNodes.click(a, code)
    }

    /** One finger down and up in the middle of the window, where the canvas is centred. */
    private fun tapCanvas(a: Activity) {
        val v = a.window.decorView
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share down time t, so the up ends the same gesture the down began.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.width / 2f + 4, v.height / 2f + 4, 0))
            // Idling after each event lets the down be handled before the up arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun paintsErasesSavesAndReopensANewCanvas() {
        val a = open { putExtra("extra_width", 20); putExtra("extra_height", 10) }
        val art = a.state!!
        // 20 × 10 gives 200 cells, all 0 on a new canvas.
        assertEquals(200, art.cells.size)
        assertTrue(art.cells.all { it == 0 })
        ComposeNodes.waitFor(a, "像素画编辑")

        pickColor(a, "B3")
        tapCanvas(a)
        // Exactly one cell changed, and it holds B3's colour.
        assertEquals(listOf(red), art.cells.filter { it != 0 })
        // A change puts the unsaved marker into the title.
        ComposeNodes.waitFor(a, "像素画编辑（未保存）")
        ComposeNodes.click(a, "橡皮擦")
        tapCanvas(a)
        // Erasing the same cell sets it back to 0.
        assertTrue(art.cells.all { it == 0 })

        pickColor(a, "B3")
        tapCanvas(a)
        ComposeNodes.click(a, "保存")
        // id stays 0 until the first save stores the art, which happens in the background.
        waitFor { art.id != 0L }
        // Once the save completes, the title drops the unsaved marker.
        ComposeNodes.waitFor(a, "像素画编辑")
        // Opening by extra_art_id loads the stored size and cells instead of making a blank
        // canvas.
        val reopened = open { putExtra("extra_art_id", art.id) }.state!!
        assertEquals(20 to 10, reopened.width to reopened.height)
        assertArrayEquals(art.cells, reopened.cells)
    }

    @Test
    fun leavingKeepsThePaintingWhileTheGalleryStaysBehindThePayGate() {
        val a = open { putExtra("extra_width", 12); putExtra("extra_height", 8) }
        pickColor(a, "B3")
        tapCanvas(a)
        // Back with an unpainted-over change opens the leave choice that holds "保存到相册" and "直接离开".
        a.onBackPressedDispatcher.onBackPressed()
        ComposeNodes.click(a, "保存到相册")
        // Unpaid: the pay prompt, nothing in the gallery, still editing.
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing && !a.isFinishing)
        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())
        prompt.dismiss()

        a.onBackPressedDispatcher.onBackPressed()
        // The click action is invoked directly, without the idle that ComposeNodes.click adds, so
        // the next assertion sees the moment before the write completes.
        ComposeNodes.waitFor(a, "直接离开").config[SemanticsActions.OnClick].action!!.invoke()
        // The editor closes only once the art is written.
        assertFalse(a.isFinishing)
        waitFor { a.isFinishing }
        val arts = PixelArtRepository(AppDatabase.getInstance(app).pixelArtDao())
        // single() fails unless leaving stored exactly one art.
        val kept = runBlocking { arts.loadPixelArt(arts.listPixelArts().single().id)!! }
        assertArrayEquals(a.state!!.cells, kept.cells)
        assertEquals(listOf(red), kept.cells.filter { it != 0 })
    }

    @Test
    fun exportSavesTheArtWithALegendRowPerColourToTheGallery() {
        // Paid, so export passes the pay gate.
        setPaid(true)
        val a = open { putExtra("extra_width", 20); putExtra("extra_height", 10) }
        // Three cells in row 0: red, blue, red. That gives two colours, with red used twice.
        a.state!!.apply { colorCell(0, 0, red); colorCell(1, 0, Color.BLUE); colorCell(2, 0, red) }
        // The exporter closing the stream marks the end of writing, so the test waits on close
        // rather than on size.
        val png = object : ByteArrayOutputStream() {
            var done = false
            override fun close() { done = true }
        }
        // Robolectric numbers the first gallery insert 1; the PNG written there lands in [png].
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        ComposeNodes.click(a, "导出")
        waitFor { png.done }

        val image = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        // 48 px cells; cell corners are clear of the bead-code labels.
        assertEquals(red, image.getPixel(6, 6))
        // x 54 lies in column 1 (48–95).
        assertEquals(Color.BLUE, image.getPixel(54, 6))
        // x 150 lies in column 3 (144–191), which is unpainted and drawn light grey.
        assertEquals(Color.rgb(240, 240, 240), image.getPixel(150, 6))
        // Legend swatches right of the grid, one 40 px row per colour under a 48 px title.
        val swatchX = 20 * 48 + 16 + 12 + 14
        // y 68 = 48 + 20 is the middle of the first legend row.
        assertEquals(red, image.getPixel(swatchX, 68))
        assertEquals(Color.BLUE, image.getPixel(swatchX, 108))
        // y 148 falls in a third row, and with only two colours that row is background.
        assertEquals(Color.rgb(248, 248, 248), image.getPixel(swatchX, 148))
    }
}
