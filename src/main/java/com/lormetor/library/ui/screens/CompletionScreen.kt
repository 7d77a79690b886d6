package com.lormetor.library.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lormetor.library.engine.PuzzleState

/** The finished pattern with its size and colour count; the button calls [onComplete]. */
@Composable
fun CompletionScreen(state: PuzzleState, onComplete: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        ) {
            Text("恭喜完成！", style = MaterialTheme.typography.headlineSmall)
            Text(
                "${state.gridSize} × ${state.gridSize} · ${state.paletteOrder.size} 种颜色 · ${state.totalCells} 颗拼豆",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Canvas(Modifier.fillMaxWidth().aspectRatio(1f)) {
                val n = state.gridSize
                val cell = size.minDimension / n
                for (row in 0 until n) for (col in 0 until n) {
                    drawRect(Color(state.palette[state.targetAt(col, row)]), Offset(col * cell, row * cell), Size(cell, cell))
                }
            }
            Button(onClick = onComplete, modifier = Modifier.fillMaxWidth()) { Text("完成") }
        }
    }
}
