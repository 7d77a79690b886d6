/*
 * Pixel-art setup destination that forwards the grid size chosen on the config screen to
 * startNewPixelArt, together with the nav controller and repository. Beyond its remembered
 * callbacks, the route holds no state.
 */
package com.lormetor.library

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.ui.screens.PixelArtConfigScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** onConfirm launches a coroutine with the chosen grid size; onBack pops the back stack. */
class PixelArtConfigRoute(
    private val scope: CoroutineScope,
    private val pixelArtRepository: PixelArtRepository,
    private val navController: NavHostController,
) {

@Composable
operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // The keys list every captured value, so a new scope, repository or controller produces a
    // fresh lambda instead of one closing over stale objects.
    val onConfirm = remember(scope, pixelArtRepository, navController) {
        { gridSize: Int ->
            scope.launch { startNewPixelArt(navController, gridSize, pixelArtRepository) }
            Unit
        }
    }
    val onBack = remember(navController) {
        { navController.popBackStack(); Unit }
    }
    PixelArtConfigScreen(onConfirm = onConfirm, onBack = onBack)
}
}
