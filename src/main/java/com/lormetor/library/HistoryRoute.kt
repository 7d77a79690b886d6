/*
 * History destination that passes both repositories straight to the history screen along with two
 * callbacks. Each callback navigates synchronously by id, so no coroutine scope is needed.
 */
package com.lormetor.library

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.ui.screens.HistoryScreen

/** remember(navController) only. */
class HistoryRoute(
    private val puzzleRepository: PuzzleRepository,
    private val pixelArtRepository: PixelArtRepository,
    private val navController: NavHostController,
) {

@Composable
operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // For example, id 42 navigates to "puzzle/42"; this string has to match a route pattern
    // registered in the nav graph.
    val onOpenPuzzle = remember(navController) { { id: Long -> navController.navigate("puzzle/$id") } }
    // Same scheme, so id 7 becomes "pixel_art/7".
    val onOpenPixelArt = remember(navController) { { id: Long -> navController.navigate("pixel_art/$id") } }
    HistoryScreen(
        puzzleRepository = puzzleRepository,
        pixelArtRepository = pixelArtRepository,
        onOpenPuzzle = onOpenPuzzle,
        onOpenPixelArt = onOpenPixelArt,
    )
}
}
