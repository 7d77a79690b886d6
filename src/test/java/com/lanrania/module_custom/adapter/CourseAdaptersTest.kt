/*
 * Robolectric checks of the course list adapters, binding real rows into a detached FrameLayout
 * and reading their title and view-count text. Four adapters must show a count ending in a fixed
 * suffix within a given range. The plain article list leaves the count empty, and the tutorial
 * grid shows each chapter's subtitle in that place. A further test covers the cover colour a
 * chapter without a cover image gets.
 */
package com.lanrania.module_custom.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrania.lib_base.adapter.BaseRecyclerViewAdapter
import com.lanrania.module_custom.R
import com.lanrania.module_custom.entity.ArticleEntityItem
import com.lanrania.module_custom.entity.TutorialChapter
import com.lanrania.module_custom.entity.VideoPlayEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CourseAdaptersTest {

    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(adapter: BaseRecyclerViewAdapter<T, *>, items: List<T>): List<View> {
        adapter.setData(items)
        return (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).run {
            List(itemCount) { i -> createViewHolder(parent, 0).also { bindViewHolder(it, i) }.itemView }
        }
    }

    /**
     * Each row becomes a pair of its tvTitle text and its tvViews text.
     */
    private fun <T> texts(adapter: BaseRecyclerViewAdapter<T, *>, items: List<T>) = rows(adapter, items).map {
        it.findViewById<TextView>(R.id.tvTitle).text.toString() to it.findViewById<TextView>(R.id.tvViews).text.toString()
    }

    private fun assertViews(rows: List<Pair<String, String>>, range: IntRange) = rows.forEach {
        // Strips the suffix and parses the rest, so "8123人看过" gives 8123. Any text that is not a
        // number throws NumberFormatException and fails the test. The raw text is the failure
        // message.
        assertTrue(it.second, it.second.removeSuffix("人看过").toInt() in range)
    }

    @Test
    fun eachAdapterBindsTitlesAndViewCounts() {
        val articles = listOf(ArticleEntityItem("a.png", "A1"), ArticleEntityItem("b.png", "A2"))
        val videos = listOf(VideoPlayEntity("V1", listOf(VideoPlayEntity.Child("c.png"))), VideoPlayEntity("V2"))
        // One chapter has a null cover and one an empty cover, so the grid must bind both without
        // failing.
        val chapters = listOf(TutorialChapter(null, "T1", "S1"), TutorialChapter("", "T2", "S2"))

        // The plain article list leaves the view-count text empty.
        assertEquals(listOf("A1" to "", "A2" to ""), texts(ArticleCourseAdapter(), articles))
        texts(ArticleCourseGridAdapter(), articles).also { assertEquals(listOf("A1", "A2"), it.map { r -> r.first }) }
            .let { assertViews(it, 7000..9999) }
        texts(VideoCourseAdapter(), videos).also { assertEquals(listOf("V1", "V2"), it.map { r -> r.first }) }
            .let { assertViews(it, 5000..90000) }
        texts(VideoCourseGridAdapter(), videos).also { assertEquals(listOf("V1", "V2"), it.map { r -> r.first }) }
            .let { assertViews(it, 7000..9999) }
        // For chapters, the second view holds the subtitle, not a view count.
        assertEquals(listOf("T1" to "S1", "T2" to "S2"), texts(TutorialCourseGridAdapter(), chapters))
    }

    @Test
    fun chapterWithoutCoverShowsBackgroundColour() {
        val row = rows(TutorialCourseGridAdapter(), listOf(TutorialChapter(null, "T1", "S1"))).single()
        val cover = row.findViewById<ImageView>(R.id.ivContent)
        // The ARGB literal is a Long in Kotlin, so toInt() is needed to compare it with
        // ColorDrawable's Int colour.
        assertEquals(0xFFEDE7F6.toInt(), (cover.background as ColorDrawable).color)
    }
}
