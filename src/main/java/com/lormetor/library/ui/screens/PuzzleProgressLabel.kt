/*
 * Renders the puzzle title with a one-line status beneath it, chosen from the state's prefilled
 * flag; the percentage is computed by the caller and only formatted here.
 */
package com.lormetor.library.ui.screens

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.lormetor.library.R
import com.lormetor.library.engine.PuzzleState

@SuppressLint("ComposableNaming")
class PuzzleProgressLabel(
    private val state: PuzzleState,
    private val progressPercent: Int
) {
    @Composable
    fun Content() {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.puzzle),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            // A prefilled puzzle shows the preview-mode label instead of progress, so
            // progressPercent is ignored in that case.
            if (state.isPrefilled) {
                Text(
                    text = stringResource(R.string.preview_mode),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary
                )
            } else {
                // progressPercent fills the resource's format argument as given, so 42 yields the
                // template with 42 substituted; no clamping to 0..100 happens here.
                Text(
                    text = stringResource(R.string.progress_label, progressPercent),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
