package com.lormetor.library.ui.screens

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Collects the full puzzle-grid gesture for one touch.
 *
 * - 1 finger, held >150 ms → PAINTING: calls [onCellTap] each time the finger enters a new cell
 * - 1 finger lifted within 150 ms → single [onCellTap] at the down position
 * - 1 finger moved within 150 ms → PANNING: moves [offset]
 * - 2 fingers → ZOOMING: updates [scale] and [offset]; never calls [onCellTap]
 */
internal suspend fun AwaitPointerEventScope.detectPuzzlePaint(
    gridSize: Int,
    onCellTap: (col: Int, row: Int) -> Unit,
    paintIndicatorPos: MutableState<Offset?>,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
) {
    // Accepts a down that another handler already consumed.
    val firstDown = awaitFirstDown(requireUnconsumed = false)
    val startPos = firstDown.position
    var mode = GestureMode.UNDECIDED
    var lastCell: Pair<Int, Int>? = null

    // Wait up to 150 ms: a second finger means zoom, early movement means pan, a lift means tap.
    // Finishing inside the window yields Unit; holding past it yields null.
    val earlyExit = withTimeoutOrNull(150L) {
        while (true) {
            val ev = awaitPointerEvent()
            val count = ev.changes.count { it.pressed }
            if (count >= 2) { mode = GestureMode.ZOOMING; return@withTimeoutOrNull }
            val ch = ev.changes.firstOrNull { it.id == firstDown.id }
            if (ch == null || !ch.pressed) return@withTimeoutOrNull   // lifted / gone
            if ((ch.position - startPos).getDistance() > viewConfiguration.touchSlop) {
                mode = GestureMode.PANNING; return@withTimeoutOrNull
            }
        }
    }

    if (earlyExit == null) {
        // Held past threshold → PAINT mode
        mode = GestureMode.PAINTING
        paintIndicatorPos.value = startPos

        // Computed with the scale and offset current when the hold threshold passes.
        val startCell = screenToCell(startPos, size.width.toFloat(), size.height.toFloat(),
            gridSize, scale.floatValue, offset.value)
        var aheadTap = false
        var strokeStarted = false
        // Short look-ahead: a lift finalises a tap, a move starts the stroke right away.
        withTimeoutOrNull(50L) {
            while (true) {
                val ev2 = awaitPointerEvent()
                // Events without the first pointer are skipped. The 50 ms timeout bounds this
                // wait.
                val ch2 = ev2.changes.firstOrNull { it.id == firstDown.id } ?: continue
                if (!ch2.pressed) { aheadTap = true; return@withTimeoutOrNull }
                if ((ch2.position - startPos).getDistance() > viewConfiguration.touchSlop) {
                    strokeStarted = true
                    paintIndicatorPos.value = ch2.position
                    // The start cell is painted before the moved-to cell, and lastCell is set so a
                    // move within the same cell is not painted twice.
                    val (startCol, startRow) = startCell
                    if (startCol in 0 until gridSize && startRow in 0 until gridSize) {
                        onCellTap(startCol, startRow); lastCell = startCell
                    }
                    val (col, row) = screenToCell(ch2.position, size.width.toFloat(), size.height.toFloat(),
                        gridSize, scale.floatValue, offset.value)
                    if (col in 0 until gridSize && row in 0 until gridSize && col to row != lastCell) {
                        onCellTap(col, row); lastCell = col to row
                    }
                    ch2.consume()
                    return@withTimeoutOrNull
                }
            }
        }

        if (aheadTap) {
            // Lifted during the look-ahead: treat as a tap on the start cell.
            val (col, row) = startCell
            if (col in 0 until gridSize && row in 0 until gridSize) onCellTap(col, row)
            return
        }
        // Neither a lift nor a move came within 50 ms. lastCell is set so the main loop does not
        // repaint the start cell.
        if (!strokeStarted) {
            // Stroke not started yet: fill the start cell before continuing.
            val (col, row) = startCell
            if (col in 0 until gridSize && row in 0 until gridSize) {
                onCellTap(col, row); lastCell = startCell
            }
        }
    }

    // Only reached when the first finger lifted or vanished inside 150 ms, because zoom, pan and
    // hold all set a mode.
    if (mode == GestureMode.UNDECIDED) {
        // Finger lifted before 150 ms without zooming or panning → simple tap
        val (col, row) = screenToCell(firstDown.position, size.width.toFloat(), size.height.toFloat(),
            gridSize, scale.floatValue, offset.value)
        if (col in 0 until gridSize && row in 0 until gridSize) onCellTap(col, row)
        return
    }

    // Main event loop (PAINTING, PANNING or ZOOMING)
    while (true) {
        val event = awaitPointerEvent()
        val pressed = event.changes.count { it.pressed }

        // New second finger → always a zoom
        if (pressed >= 2 && mode != GestureMode.ZOOMING) mode = GestureMode.ZOOMING

        when (mode) {
            GestureMode.PAINTING -> {
                val change = event.changes.firstOrNull { it.id == firstDown.id } ?: break
                if (!change.pressed) { paintIndicatorPos.value = null; break }
                paintIndicatorPos.value = change.position
                val (col, row) = screenToCell(change.position, size.width.toFloat(), size.height.toFloat(),
                    gridSize, scale.floatValue, offset.value)
                // Each cell is painted once per entry, not on every move event inside it.
                if (col in 0 until gridSize && row in 0 until gridSize && col to row != lastCell) {
                    onCellTap(col, row); lastCell = col to row
                }
                change.consume()
            }

            GestureMode.ZOOMING -> {
                val ptrs = event.changes.filter { it.pressed }
                // With only one finger left, zoom mode stays active but moves nothing until all
                // fingers lift.
                if (ptrs.size >= 2) {
                    val zoom = event.calculateZoom()
                    val pan  = event.calculatePan()
                    // The centroid uses previous positions so the pivot is measured before this
                    // event's pan is added.
                    val cx   = ptrs.map { it.previousPosition }.fold(Offset.Zero) { a, b -> a + b } / ptrs.size.toFloat()
                    val newScale = (scale.floatValue * zoom).coerceIn(0.5f, 10f)
                    // The zoom actually applied after clamping, so the offset tracks the real
                    // scale change. For example, scale 9 with zoom 1.5 clamps to 10, giving
                    // clampedZoom ≈ 1.11 rather than 1.5.
                    val clampedZoom = newScale / scale.floatValue
                    // Keeps the content point under the finger centroid fixed, measuring offset
                    // from the view centre. With the centroid at the centre this reduces to offset
                    // × clampedZoom + pan.
                    val newOff = Offset(
                        (cx.x - size.width  / 2f) * (1 - clampedZoom) + pan.x + offset.value.x * clampedZoom,
                        (cx.y - size.height / 2f) * (1 - clampedZoom) + pan.y + offset.value.y * clampedZoom
                    )
                    scale.floatValue = newScale
                    offset.value = clampOffset(newOff, newScale, size.width.toFloat(), size.height.toFloat())
                }
                event.changes.forEach { it.consume() }
            }

            GestureMode.PANNING -> {
                val change = event.changes.firstOrNull { it.id == firstDown.id } ?: break
                if (!change.pressed) break
                val delta  = change.position - change.previousPosition
                offset.value = clampOffset(
                    Offset(offset.value.x + delta.x, offset.value.y + delta.y),
                    scale.floatValue, size.width.toFloat(), size.height.toFloat()
                )
                change.consume()
            }

            GestureMode.UNDECIDED -> break
        }

        // The gesture ends only when every finger is up.
        if (event.changes.none { it.pressed }) break
    }

    paintIndicatorPos.value = null
}
