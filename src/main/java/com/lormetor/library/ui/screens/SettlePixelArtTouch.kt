/*
 * Reads pointer events for one pressed pointer until it lifts, leaves its starting cell or drops
 * out of the event. Each position is mapped to a grid cell through pixelArtScreenToCell. The
 * outcome is written into the shared State and Ref holders, which the caller reads after this
 * returns.
 */
package com.lormetor.library.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.util.packFloats
import kotlin.jvm.internal.Ref

/**
 * Settles the pixel-art painting gesture. It keeps reading pointer events for the
 * [down] pointer while that pointer stays on [initialCell].
 *
 * - If the pointer is gone from the event, it returns without changes.
 * - If the pointer lifts, it clears the paint indicator and sets [liftedDuringSettle].
 * - If the pointer reaches a different cell, it sets [movedDuringSettle] and paints both
 *   the original cell and the new one.
 */
internal suspend fun AwaitPointerEventScope.settlePixelArtTouch(
    down: PointerInputChange,
    initialCell: Pair<Int, Int>,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    paintIndicatorPos: MutableState<Offset?>,
    movedDuringSettle: Ref.BooleanRef,
    liftedDuringSettle: Ref.BooleanRef,
    lastCell: Ref.ObjectRef<Pair<Int, Int>?>,
    lastKnownPos: Ref.LongRef,
    gridRows: Int, gridCols: Int,
    currentOnCellTap: State<(Int, Int) -> Unit>,
) {
    // The loop only repeats through the continue on the starting cell; every other path reaches
    // the return, so at most one lift or one move is recorded.
    while (true) {
        val settleEvent = awaitPointerEvent()
        // When the event does not contain the down pointer, current is null and neither branch
        // runs.
        val current = settleEvent.changes.find { it.id == down.id }
        if (current != null && !current.pressed) {
            paintIndicatorPos.value = null
            liftedDuringSettle.element = true
        } else if (current != null) {
            paintIndicatorPos.value = current.position
            lastKnownPos.element = packFloats(current.position.x, current.position.y)
            // Columns are passed before rows here, matching the parameter order of
            // pixelArtScreenToCell.
            val (newRow, newCol) = pixelArtScreenToCell(
                current.position, size.width.toFloat(), size.height.toFloat(), gridCols, gridRows,
                scale.floatValue, offset.value,
            )
            // Still on the starting cell: wait for the next event.
            if (Pair(newRow, newCol) == initialCell) continue
            // This flag is set even when neither cell is inside the grid. Each paint is
            // bounds-checked on its own: on a 5x5 grid, a move from (-1,2) to (0,2) paints only
            // (0,2), and lastCell becomes (0,2).
            movedDuringSettle.element = true
            // Paint the ORIGINAL cell first to replay the first-placement.
            if (initialCell.first in 0 until gridRows && initialCell.second in 0 until gridCols) {
                currentOnCellTap.value(initialCell.first, initialCell.second)
                lastCell.element = initialCell
            }
            if (newRow in 0 until gridRows && newCol in 0 until gridCols) {
                currentOnCellTap.value(newRow, newCol)
                lastCell.element = Pair(newRow, newCol)
            }
        }
        return
    }
}
