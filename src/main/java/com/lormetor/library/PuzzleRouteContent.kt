/*
 * Hosts the puzzle route of a Compose navigation graph. It reads a puzzle id from the back stack
 * entry and loads the puzzle, showing a progress indicator until loading ends, then hands the
 * loaded state to PuzzleScreen. The completion and back callbacks start a save on the injected
 * scope's IO dispatcher and navigate at once, without waiting for the save to finish. The export
 * callback renders a bitmap off the main thread, writes it to the gallery on IO and reports the
 * outcome on Main.
 */
package com.lormetor.library

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState
import com.lormetor.library.ui.screens.PuzzleScreen
import com.lormetor.library.ui.screens.buildPuzzleExportBitmap
import com.lanrania.lib_base.utils.IFileUtils
import com.lanrania.lib_base.utils.ImageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PuzzleRouteContent(
    private val puzzleRepository: PuzzleRepository,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Without arguments the route draws nothing.
        val arguments = backStackEntry.arguments ?: return
        // Bundle.getLong yields 0 when the key is absent.
        val puzzleId = arguments.getLong("puzzleId")
        var puzzle by remember { mutableStateOf<PuzzleState?>(null) }
        var isLoading by remember { mutableStateOf(true) }

        // Keyed on puzzleId, so a new id cancels the running load and starts a new one.
        LaunchedEffect(puzzleId) {
            loadPuzzle(puzzleRepository, puzzleId, { puzzle = it }, { isLoading = it })
        }

        if (isLoading) {
            CircularProgressIndicator()
            return
        }

        // If loading ended without a puzzle, nothing is drawn.
        val currentPuzzle = puzzle ?: return
        val context = LocalContext.current

        // The remember keys rebuild this callback when the puzzle, scope, repository or controller
        // changes, so it captures the current puzzle.
        val onComplete = remember(scope, puzzleRepository, currentPuzzle, navController, puzzleId) {
            {
                navigateToCompletion(scope, navController, puzzleId, puzzleRepository, currentPuzzle)
            }
        }

        val onBack = remember(scope, puzzleRepository, currentPuzzle, navController) {
            {
                saveAndPopBack(scope, navController, puzzleRepository, currentPuzzle)
            }
        }

        val onSaveResult: () -> Unit = remember(currentPuzzle, context) {
            {
                // Display numbers follow the palette order; colors missing from it keep index + 1
                val renumbered = currentPuzzle.paletteOrder
                    .withIndex()
                    .associate { (index, actualColor) -> actualColor to (index + 1) }
                    .toMutableMap()
                // Example: paletteOrder [1, 0] with three palette colors gives 1→1 and 0→2 from
                // the order, then this loop adds 2→3.
                for (i in 0 until currentPuzzle.palette.size) {
                    if (i !in renumbered) renumbered[i] = i + 1
                }
                (context as? ComponentActivity)?.lifecycleScope?.launch(Dispatchers.Default) {
                    // Rendering runs on Dispatchers.Default inside the activity's lifecycle scope,
                    // so it is cancelled when that activity is destroyed.
                    val bitmap = buildPuzzleExportBitmap(
                        currentPuzzle,
                        renumbered
                    )
                    // A null bitmap is reported as a failed save.
                    val success = if (bitmap != null) {
                        withContext(Dispatchers.IO) {
                            IFileUtils.instance.saveBitmapToGallery(bitmap, ImageType.PNG)
                        }
                    } else false
                    // The result is shown on the main thread.
                    withContext(Dispatchers.Main) {
                        showExportResult(context, success)
                    }
                }
            }
        }

        PuzzleScreen(
            puzzleState = currentPuzzle,
            onComplete = onComplete,
            onBack = onBack,
            onSaveResult = onSaveResult
        )
    }
    private fun navigateToCompletion(
        scope: CoroutineScope,
        navController: NavHostController,
        puzzleId: Long,
        puzzleRepository: PuzzleRepository,
        currentPuzzle: PuzzleState,
    ) {
        // The save runs on the class-level scope rather than in the composition, so leaving the
        // screen right after does not cancel it.
        scope.launch(Dispatchers.IO) {
            saveCompletion(puzzleRepository, currentPuzzle)
        }
        navController.navigate("completion/$puzzleId")
    }

    private fun saveAndPopBack(
        scope: CoroutineScope,
        navController: NavHostController,
        puzzleRepository: PuzzleRepository,
        currentPuzzle: PuzzleState,
    ) {
        // Same pattern as completion: progress is saved in the background while popBackStack runs
        // immediately.
        scope.launch(Dispatchers.IO) {
            saveProgress(puzzleRepository, currentPuzzle)
        }
        navController.popBackStack()
    }
}
