/*
 * Wraps a back-navigation callback in a composable icon button; the class only stores the lambda,
 * and calling Content draws the button that invokes it.
 */
package com.lormetor.library.ui.screens

import android.annotation.SuppressLint
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lormetor.library.R

@SuppressLint("ComposableNaming")
class PuzzleBackButton(private val onBack: () -> Unit) {
    @Composable
    fun Content() {
        IconButton(onClick = onBack) {
            // The auto-mirrored arrow flips for right-to-left layouts.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back)
            )
        }
    }
}
