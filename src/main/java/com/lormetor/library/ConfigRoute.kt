/*
 * Navigation destination that reads a string-encoded bitmap from the back stack arguments and
 * shows the config screen for it. The screen's generate callback runs generatePuzzle in the
 * supplied coroutine scope, and its back callback pops the stack.
 */
package com.lormetor.library

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.ui.screens.ConfigScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Decodes the bitmap argument once; the config screen is shown only when decoding succeeds. */
class ConfigRoute(
    private val scope: CoroutineScope,
    private val puzzleRepository: PuzzleRepository,
    private val navController: NavHostController,
) {

@Composable
operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // A missing arguments bundle or key falls back to an empty string, which is still handed to
    // the decoder.
    val encodedBitmap = backStackEntry.arguments?.getString("bitmap_data") ?: ""
    val bitmap: Bitmap? =
        remember {
            decodeBitmapFromString(encodedBitmap)
        }
    if (bitmap != null) {
        // Keyed on everything it captures, so ConfigScreen gets the same lambda across
        // recompositions until one of these changes.
        val onGenerate =
            remember(scope, bitmap, puzzleRepository, navController) {
            { gridSize: Int, detailLevel: ColorQuantizer.DetailLevel ->
                scope.launch {
                    generatePuzzle(navController, bitmap, gridSize, detailLevel, puzzleRepository)
                }
                // Discards the Job from launch so the lambda's type is (Int, DetailLevel) -> Unit.
                Unit
            }
        }
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        ConfigScreen(bitmap = bitmap, onGenerate = onGenerate, onBack = onBack)
    }
}
}
