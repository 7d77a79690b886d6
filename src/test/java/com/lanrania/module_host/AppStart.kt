/*
 * Each test builds a launcher activity and hands it to show. show lets a second of main-looper
 * time run and lays the window out at 1080 × 2160. It then collects visible texts from both
 * TextViews and Compose semantics, prints them, and draws the window into a PNG.
 */
package com.lanrania.module_host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormetor.library.LibraryActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The two starts (README): Robolectric launches a launcher activity, prints the texts of its first
 * screen and saves a picture of it to target/. Run as `mvn -q test -Dtest=AppStart#start` (MainActivity,
 * target/start.png) or `mvn -q test -Dtest=AppStart#library` (LibraryActivity, target/library.png).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() = show(Robolectric.buildActivity(MainActivity::class.java).setup().get(), "start.png")

    @Test
    fun library() = show(Robolectric.buildActivity(LibraryActivity::class.java).setup().get(), "library.png")

    private fun show(activity: Activity, picture: String) {
        // One second of looper time lets posted work and the first composition run before anything
        // is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        // The decor view is measured and laid out at exactly the bitmap's size, so draw fills the
        // 1080 × 2160 picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        // RootForTest is checked before ViewGroup, so a Compose host is read through its
        // semantics, not its child views. Views that are not VISIBLE are skipped with their whole
        // subtree.
        fun texts(v: View): List<String> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is RootForTest -> v.semanticsOwner.rootSemanticsNode.texts()
            v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        println("${activity.javaClass.simpleName} started; on screen: " + texts(root).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // user.dir is the working directory, so target/ sits beside the build's pom. PNG is
        // lossless, so the quality of 100 has no effect.
        File(System.getProperty("user.dir"), "target").apply { mkdirs() }.resolve(picture)
            .outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
