package com.lormetor.library.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lormetor.library.data.GalleryPuzzle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The shipped material pictures as ready puzzles, two to a row; tapping one opens it. */
@Composable
fun GalleryScreen(onOpenPuzzle: (GalleryPuzzle) -> Unit) {
    val context = LocalContext.current
    val puzzles by produceState(emptyList<GalleryPuzzle>()) {
        value = withContext(Dispatchers.IO) { GalleryPuzzle.loadAll(context) }
    }
    LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.padding(8.dp)) {
        items(puzzles) { puzzle ->
            Card(modifier = Modifier.padding(8.dp).clickable { onOpenPuzzle(puzzle) }) {
                val picture by produceState<ImageBitmap?>(null, puzzle) {
                    value = withContext(Dispatchers.IO) { runCatching { puzzle.loadBitmap(context)?.asImageBitmap() }.getOrNull() }
                }
                picture?.let { Image(it, contentDescription = null, modifier = Modifier.fillMaxWidth().aspectRatio(1f)) }
                Column(Modifier.padding(8.dp)) {
                    Text(puzzle.name, style = MaterialTheme.typography.titleSmall)
                    Text(puzzle.category, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
