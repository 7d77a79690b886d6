/*
 * Follows one pressed pointer after its down event to tell a tap from a drag on the puzzle grid.
 * Each move updates the paint indicator, packs the position into lastKnownPos, and maps the point
 * to a cell through screenToCell with the current scale and offset. The loop ends on release, when
 * the pointer drops out of the event, or at the first cell different from initialCell. In that
 * last case the initial and new cells are both painted and lastCell records them. Results leave
 * only through the Ref holders.
 */
package com.lormetor.library.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.util.packFloats
import kotlin.jvm.internal.Ref

private suspend fun AwaitPointerEventScope.puzzleGridPointerInput(
    liftedDuringSettle: Ref.BooleanRef,
    initialCell: Pair<Int, Int>,
    down: PointerInputChange,
    lastKnownPos: Ref.LongRef,
    currentOnCellTap: (Int, Int) -> Unit,
    movedDuringSettle: Ref.BooleanRef,
    gridSize: Int,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    paintIndicatorPos: MutableState<Offset?>,
    lastCell: Ref.ObjectRef<Pair<Int, Int>?>
) {
    while (true) {
        val event = awaitPointerEvent()
        // If the tracked pointer id is absent, exit without setting any flag.
        val change = event.changes.find { it.id == down.id } ?: break
        // Releasing while still on initialCell sets liftedDuringSettle and leaves
        // movedDuringSettle false.
        if (!change.pressed) {
            paintIndicatorPos.value = null
            liftedDuringSettle.element = true
            break
        }
        // Normal drag phase — update position
        paintIndicatorPos.value = change.position
        // packFloats stores x and y in one Long so a LongRef can hold the position.
        lastKnownPos.element = packFloats(change.position.x, change.position.y)
        val (row, col) = screenToCell(
            offset = change.position,
            canvasWidth = size.width.toFloat(),
            canvasHeight = size.height.toFloat(),
            gridSize = gridSize,
            scale = scale.floatValue,
            gridOffset = offset.value
        )
        // Moving within initialCell only moves the indicator and keeps looping.
        if (row to col != initialCell) {
            movedDuringSettle.element = true
            // Apply initial cell now that we know it was a drag
            if (initialCell.first in 0 until gridSize && initialCell.second in 0 until gridSize) {
                // The initial cell is painted only once a move is known, and only when both
                // coordinates lie in 0 until gridSize. With gridSize 10, (-1, 3) is skipped.
                currentOnCellTap(initialCell.first, initialCell.second)
                lastCell.element = initialCell
            }
            // With both cells valid, lastCell ends as the new cell.
            if (row in 0 until gridSize && col in 0 until gridSize) {
                currentOnCellTap(row, col)
                lastCell.element = row to col
            }
            // The loop stops at the first cell change, so later movement is not tracked here.
            break
        }
    }
}
