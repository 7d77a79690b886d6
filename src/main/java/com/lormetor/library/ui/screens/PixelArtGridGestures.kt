/*
 * Turns one touch sequence on the pixel-art grid into painting, panning or pinch-zooming, and
 * reports painted cells through the tap callback. For up to 150 ms it classifies the gesture: a
 * second finger means zoom, moving past touch slop means pan, and lifting the finger leaves the
 * mode undecided, which becomes a single tap. If the finger is still down and unclassified after
 * 150 ms, it paints, and a 50 ms hold phase decides how the first cell is painted. A main loop
 * then handles events by mode until the gesture ends. Cell lookup reads the same scale and offset
 * states that zoom and pan write.
 */
package com.lormetor.library.ui.screens

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Returns after one gesture: when every pointer is up, or when the tracked first pointer ends a
 * pan or paint.
 */
internal suspend fun AwaitPointerEventScope.pixelArtGridGestures(
    gridCols: Int,
    gridRows: Int,
    paintIndicatorPos: MutableState<Offset?>,
    scale: MutableFloatState,
    offsetState: MutableState<Offset>,
    currentOnCellTap: State<(Int, Int) -> Unit>
) {
    // requireUnconsumed = false lets a down that another handler already consumed still start the
    // gesture.
    val firstDown = awaitFirstDown(requireUnconsumed = false)
    // Slop during classification is measured from this initial position, because the value is only
    // updated in the hold phase.
    var lastSinglePos = firstDown.position
    var gestureMode = PixelArtGestureMode.UNDECIDED
    // Remembers the last painted cell so a drag inside one cell calls the callback only once.
    var lastTappedCell: Pair<Int, Int>? = null

    // Early exit within 150 ms: a second finger, a drag or a release
    withTimeoutOrNull(150L) {
        // A break leaves the block with a non-null result, so the painting branch below runs only
        // when the 150 ms timeout expires.
        while (true) {
            val event = awaitPointerEvent()
            if (event.changes.count { it.pressed } >= 2) {
                gestureMode = PixelArtGestureMode.ZOOMING
                break
            }
            val trackedChange = event.changes.firstOrNull { it.id == firstDown.id }
            // Releasing here leaves the mode UNDECIDED, which is handled as a tap further down.
            if (trackedChange == null || !trackedChange.pressed) break
            if ((trackedChange.position - lastSinglePos).getDistance() > viewConfiguration.touchSlop) {
                gestureMode = PixelArtGestureMode.PANNING
                break
            }
        }
    } ?: run {
        gestureMode = PixelArtGestureMode.PAINTING
        paintIndicatorPos.value = lastSinglePos
        // Cell under the initial touch
        val touchCell = pixelArtScreenToCell(
            lastSinglePos, size.width.toFloat(), size.height.toFloat(),
            gridCols, gridRows, scale.floatValue, offsetState.value
        )
        // Within this hold, leaving the touched cell paints it and then follows the finger;
        // lifting taps it; staying put taps it once the hold ends.
        val holdMs = 50L
        var cancelled = false
        var didMove = false
        this@pixelArtGridGestures.withTimeoutOrNull(holdMs) {
            while (true) {
                val event = awaitPointerEvent()
                val trackedChange = event.changes.firstOrNull { it.id == firstDown.id }
                if (trackedChange == null || !trackedChange.pressed) {
                    // Released during the hold
                    cancelled = true
                    paintIndicatorPos.value = null
                    break
                }
                paintIndicatorPos.value = trackedChange.position
                val cell = pixelArtScreenToCell(
                    trackedChange.position, size.width.toFloat(), size.height.toFloat(),
                    gridCols, gridRows, scale.floatValue, offsetState.value
                )
                // Example: touched cell (3,4), finger enters (3,5); (3,4) is painted here and
                // (3,5) by the next block in the same event.
                if (!didMove && cell != touchCell) {
                    // Dragged out of the touched cell: paint it before following the finger
                    didMove = true
                    val (r, c) = touchCell
                    if (r in 0 until gridRows && c in 0 until gridCols) {
                        currentOnCellTap.value(r, c)
                        lastTappedCell = touchCell
                    }
                }
                if (didMove) {
                    val (row, col) = cell
                    if (row in 0 until gridRows && col in 0 until gridCols && cell != lastTappedCell) {
                        currentOnCellTap.value(row, col)
                        lastTappedCell = cell
                    }
                }
                lastSinglePos = trackedChange.position
                trackedChange.consume()
            }
        }
        // Set only when the finger lifted before holdMs elapsed.
        if (cancelled) {
            // Finger lifted during the hold — tap the touched cell, unless a drag already did, and finish
            val (r, c) = touchCell
            // When the finger already moved, the drag painted the touched cell, so it is not
            // tapped again.
            if (!didMove && r in 0 until gridRows && c in 0 until gridCols) currentOnCellTap.value(r, c)
            return
        }
        // Reached after the hold timed out; didMove false means the finger never left the touched
        // cell.
        if (!didMove) {
            // Held stationary for at least holdMs — fire tap and track the cell
            val (r, c) = touchCell
            if (r in 0 until gridRows && c in 0 until gridCols) {
                currentOnCellTap.value(r, c)
                lastTappedCell = touchCell
            }
        }
    }

    // Only a release or a lost pointer in the first 150 ms leaves this state.
    if (gestureMode == PixelArtGestureMode.UNDECIDED) {
        // Early exit left the mode undecided — treat as tap at original position
        val cell = pixelArtScreenToCell(
            firstDown.position, size.width.toFloat(), size.height.toFloat(),
            gridCols, gridRows, scale.floatValue, offsetState.value
        )
        val (r, c) = cell
        if (r in 0 until gridRows && c in 0 until gridCols) {
            currentOnCellTap.value(r, c)
        }
        return
    }

    // Main gesture loop
    var event = awaitPointerEvent()
    while (true) {
        // A second finger switches any mode to zooming, and nothing switches it back.
        if (event.changes.count { it.pressed } >= 2 && gestureMode != PixelArtGestureMode.ZOOMING) {
            gestureMode = PixelArtGestureMode.ZOOMING
        }

        when (gestureMode) {
            PixelArtGestureMode.ZOOMING -> {
                val activePointers = event.changes.filter { it.pressed }
                // After fingers lift down to one, zoom mode stays but does nothing until the
                // gesture ends.
                if (activePointers.size >= 2) {
                    val zoom = event.calculateZoom()
                    val pan = event.calculatePan()
                    val centroid = activePointers
                        .map { it.previousPosition }
                        .fold(Offset.Zero) { acc, p -> acc + p } / activePointers.size.toFloat()

                    // Scale stays within 0.5 to 10.
                    val newScale = (scale.floatValue * zoom).coerceIn(0.5f, 10f)

                    // Zoom around the previous centroid; offsets are relative to the view center
                    val sf = newScale / scale.floatValue
                    // Example: width 1000, centroid x 700, scale 2 to 3 (sf 1.5), offset 0, no pan
                    // gives -0.5 × 200 = -100; with positions measured as center + offset +
                    // content × scale, content x 100 stays at screen x 700.
                    val newOffsetX = (1f - sf) * (centroid.x - size.width / 2f) + pan.x + sf * offsetState.value.x
                    val newOffsetY = (1f - sf) * (centroid.y - size.height / 2f) + pan.y + sf * offsetState.value.y

                    scale.floatValue = newScale
                    offsetState.value = pixelArtClampOffset(
                        Offset(newOffsetX, newOffsetY), newScale, size.width.toFloat(), size.height.toFloat()
                    )
                }
                // Every change is consumed, including those from pointers that are no longer
                // pressed.
                event.changes.forEach { it.consume() }
            }

            PixelArtGestureMode.PANNING -> {
                val trackedChange = event.changes.firstOrNull { it.id == firstDown.id }
                // Panning follows only the first pointer and ends when it lifts.
                if (trackedChange == null || !trackedChange.pressed) break
                // Moves by the pointer's delta since the previous event, clamping the offset on
                // each step.
                val delta = trackedChange.position - trackedChange.previousPosition
                val raw = Offset(offsetState.value.x + delta.x, offsetState.value.y + delta.y)
                offsetState.value = pixelArtClampOffset(raw, scale.floatValue, size.width.toFloat(), size.height.toFloat())
                trackedChange.consume()
            }

            PixelArtGestureMode.PAINTING -> {
                val trackedChange = event.changes.firstOrNull { it.id == firstDown.id }
                // A missing tracked pointer ends painting without clearing the indicator here; the
                // clear after the loop does it.
                if (trackedChange == null) break
                if (!trackedChange.pressed) {
                    // Finger lifted — clear the indicator and end the gesture
                    paintIndicatorPos.value = null
                    break
                }
                // Update indicator position
                paintIndicatorPos.value = trackedChange.position

                val cell = pixelArtScreenToCell(
                    trackedChange.position, size.width.toFloat(), size.height.toFloat(),
                    gridCols, gridRows, scale.floatValue, offsetState.value
                )
                val (row, col) = cell
                // Out-of-grid positions still move the indicator but paint nothing.
                if (row in 0 until gridRows && col in 0 until gridCols && cell != lastTappedCell) {
                    currentOnCellTap.value(row, col)
                    lastTappedCell = cell
                }
                trackedChange.consume()
            }

            else -> break
        }

        // The gesture ends once no pointer is pressed, whatever the mode.
        if (event.changes.none { it.pressed }) break
        event = awaitPointerEvent()
    }
    // Gesture ended — clear the indicator
    paintIndicatorPos.value = null
}
