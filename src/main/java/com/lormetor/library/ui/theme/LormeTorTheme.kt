/*
 * Wraps content in MaterialTheme with its default colours, typography and shapes.
 */
package com.lormetor.library.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The library's theme: Material 3 defaults. */
@Composable
fun LormeTorTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
