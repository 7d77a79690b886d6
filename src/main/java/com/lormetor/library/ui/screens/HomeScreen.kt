package com.lormetor.library.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The library's start page: take a photo, pick an image, or draw pixel art. */
@Composable
fun HomeScreen(onCamera: () -> Unit, onGallery: () -> Unit, onPixelArt: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("拼豆图纸", style = MaterialTheme.typography.headlineMedium)
        Button(onClick = onCamera, modifier = Modifier.fillMaxWidth()) { Text("拍照生成") }
        Button(onClick = onGallery, modifier = Modifier.fillMaxWidth()) { Text("从相册选择") }
        Button(onClick = onPixelArt, modifier = Modifier.fillMaxWidth()) { Text("像素画") }
    }
}
