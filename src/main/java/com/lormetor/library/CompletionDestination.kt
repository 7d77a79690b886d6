/*
 * Shows the completion screen for the puzzle id held in the back-stack entry. It loads that puzzle
 * asynchronously, draws nothing until it arrives, and on finishing moves to the My Work tab.
 */
package com.lormetor.library

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState
import com.lormetor.library.ui.screens.CompletionScreen

class CompletionDestination(private val puzzleRepository: PuzzleRepository, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Bundle.getLong returns a primitive, so this early return happens only when the entry has
        // no arguments bundle at all.
        val completionPuzzleId = backStackEntry.arguments?.getLong("puzzleId") ?: return
        val puzzle = remember { mutableStateOf<PuzzleState?>(null) }
        // The load is keyed on the id and restarts if it changes; because the state starts as
        // null, the first frames render nothing.
        LaunchedEffect(completionPuzzleId) {
            puzzle.value = puzzleRepository.getPuzzleById(completionPuzzleId)
        }
        puzzle.value?.let { completionPuzzle ->
            CompletionScreen(
                state = completionPuzzle,
                onComplete = remember(navController) {
                    {
                        navController.navigate(Screen.MyWork.route) {
                            // Everything above Home is popped but Home itself stays, so going back
                            // from My Work lands on Home rather than on the completion screen.
                            popUpTo(Screen.Home.route) {
                                inclusive = false
                            }
                        }
                    }
                }
            )
        }
    }
}
