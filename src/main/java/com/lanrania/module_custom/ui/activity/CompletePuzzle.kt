/*
 * Marks the current puzzle completed through the repository on the IO dispatcher, then raises the
 * completion flag.
 */
package com.lanrania.module_custom.ui.activity

import androidx.compose.runtime.MutableState
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun completePuzzle(
    repository: PuzzleRepository,
    puzzleState: MutableState<PuzzleState?>,
    showCompletion: MutableState<Boolean>,
) {
    withContext(Dispatchers.IO) {
        // Precondition: puzzleState holds a puzzle; a null value throws before anything is stored
        // or shown.
        repository.markCompleted(puzzleState.value!!)
    }
    showCompletion.value = true
}
