/*
 * Lists one checkable row per palette colour in paletteOrder, pulling each colour's value and bead
 * total from the puzzle state; check marks live in a SnapshotStateMap keyed by colour key, so
 * toggling a row rewrites the map and recomposes it.
 */
package com.lormetor.library.ui.screens

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color
import com.lormetor.library.engine.PuzzleState

@SuppressLint("ComposableNaming")
class ShoppingListSheetContent(
    private val puzzleState: PuzzleState,
    private val checkedStates: SnapshotStateMap<Int, Boolean>
) {
    @Composable
    fun ColumnScope.Content() {
        puzzleState.paletteOrder.forEachIndexed { index, colorKey ->
            val colorNumber = index + 1
            val argb = puzzleState.palette[colorKey]
            // Only red, green and blue are passed, so the swatch is always opaque.
            val beadColor = Color(
                android.graphics.Color.red(argb),
                android.graphics.Color.green(argb),
                android.graphics.Color.blue(argb)
            )
            val count = puzzleState.totalForColor(colorKey)

            // A key absent from the map reads as unchecked.
            val isChecked = checkedStates[colorKey] ?: false

            ShoppingBeadRow(
                color = beadColor,
                colorName = "颜色 $colorNumber",
                counts = "$count 颗",
                isChecked = isChecked,
                onCheckedChange = { checkedStates[colorKey] = it }
            )
            // Dividers go only between rows: three colours give two.
            if (index != puzzleState.paletteOrder.lastIndex) {
                CraftDivider()
            }
        }
    }
}
