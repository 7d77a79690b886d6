package com.lormetor.library.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.data.PixelArtSummary
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.data.SavedPuzzleSummary

/** The saved puzzles, then the saved pixel arts, each last changed first; tapping one opens it. */
@Composable
fun HistoryScreen(
    puzzleRepository: PuzzleRepository,
    pixelArtRepository: PixelArtRepository,
    onOpenPuzzle: (Long) -> Unit,
    onOpenPixelArt: (Long) -> Unit,
) {
    val puzzles by produceState(emptyList<SavedPuzzleSummary>()) { value = puzzleRepository.listPuzzles() }
    val arts by produceState(emptyList<PixelArtSummary>()) { value = pixelArtRepository.listPixelArts() }
    LazyColumn {
        if (puzzles.isEmpty() && arts.isEmpty()) item { ListItem(headlineContent = { Text("还没有作品") }) }
        items(puzzles) { puzzle ->
            ListItem(
                headlineContent = { Text(puzzle.title) },
                supportingContent = {
                    Text("拼豆 ${puzzle.gridSize}×${puzzle.gridSize} · " + if (puzzle.isCompleted) "已完成" else "进度 ${puzzle.progress}%")
                },
                modifier = Modifier.clickable { onOpenPuzzle(puzzle.id) },
            )
        }
        items(arts) { art ->
            ListItem(
                headlineContent = { Text(art.name) },
                supportingContent = { Text("像素画 ${art.width}×${art.height}") },
                modifier = Modifier.clickable { onOpenPixelArt(art.id) },
            )
        }
    }
}
