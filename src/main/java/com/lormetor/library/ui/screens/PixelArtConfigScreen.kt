package com.lormetor.library.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Canvas sizes offered for a new pixel art, the same presets as the new-canvas dialog. */
private val PIXEL_ART_SIZES = listOf(10, 20, 30, 48, 64)

/** Picks the size of a new square pixel-art canvas; each preset confirms at once. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PixelArtConfigScreen(onConfirm: (Int) -> Unit, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(title = { Text("新建像素画") }, navigationIcon = { PuzzleBackButton(onBack).Content() })
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            PIXEL_ART_SIZES.forEach { size ->
                OutlinedButton(onClick = { onConfirm(size) }, modifier = Modifier.fillMaxWidth()) {
                    Text("$size × $size")
                }
            }
        }
    }
}
