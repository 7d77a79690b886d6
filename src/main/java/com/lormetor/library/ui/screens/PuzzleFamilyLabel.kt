/*
 * Shows the selected family inside a Row, reading the shared MutableState so the text recomposes
 * whenever its holder changes it.
 */
package com.lormetor.library.ui.screens

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@SuppressLint("ComposableNaming")
class PuzzleFamilyLabel(private val selectedFamily: MutableState<String?>) {
    @Composable
    fun RowScope.Content() {
        // A non-null family is drawn in primary colour; null shows the fixed fallback text in the
        // muted variant colour.
        Text(
            text = selectedFamily.value ?: "全部色系",
            style = MaterialTheme.typography.labelMedium,
            color = if (selectedFamily.value != null)
                MaterialTheme.colorScheme.primary
            else
                MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
