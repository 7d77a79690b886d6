package com.lanrania.testutil

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Finds Compose nodes by text or content description through the roots' semantics, in the activity's
 * window and in the latest showing dialog's (bottom sheets, alerts).
 */
object ComposeNodes {
    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.tree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.tree() }

    fun find(activity: Activity, label: String): List<SemanticsNode> =
        (listOf(activity.window.decorView) + listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView))
            .flatMap(::roots).flatMap { it.semanticsOwner.rootSemanticsNode.tree() }.filter { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                label in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }

    /** Moves the main looper's time (Compose draws only then) until [label] shows; fails after [seconds] real seconds. */
    fun waitFor(activity: Activity, label: String, seconds: Int = 10): SemanticsNode {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            find(activity, label).firstOrNull()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20) // lets background work (database, IO) run
        }
        throw AssertionError("\"$label\" never showed")
    }

    /** Clicks the node showing [label], or its nearest clickable ancestor. */
    fun click(activity: Activity, label: String) {
        var node: SemanticsNode? = waitFor(activity, label)
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
