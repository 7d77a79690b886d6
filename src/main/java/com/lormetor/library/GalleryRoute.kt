/*
 * Gallery destination that renders the gallery screen with one callback. Selecting a puzzle runs
 * openGalleryPuzzle in the supplied scope with the nav controller and repository.
 */
package com.lormetor.library

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormetor.library.data.GalleryPuzzle
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.ui.screens.GalleryScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** onOpenPuzzle launches a coroutine that opens the chosen gallery puzzle. */
class GalleryRoute(
    private val scope: CoroutineScope,
    private val puzzleRepository: PuzzleRepository,
    private val navController: NavHostController,
) {

@Composable
operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // Remembered on its three captures so the same callback instance survives recomposition; the
    // trailing Unit discards the Job returned by launch.
    val onOpenPuzzle = remember(scope, puzzleRepository, navController) {
        { puzzle: GalleryPuzzle -> scope.launch { openGalleryPuzzle(navController, puzzle, puzzleRepository) }; Unit }
    }
    GalleryScreen(onOpenPuzzle = onOpenPuzzle)
}
}
