/*
 * Saves a snapshot of the user's colours for the current puzzle on the IO dispatcher, then closes
 * the activity.
 */
package com.lanrania.module_custom.ui.activity

import androidx.compose.runtime.MutableState
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveAndFinish(
    activity: ImageImportActivity,
    repository: PuzzleRepository,
    puzzleState: MutableState<PuzzleState?>,
) {
    withContext(Dispatchers.IO) {
        // Requires a puzzle in puzzleState; a null value throws before finish is reached.
        repository.snapshotUserColors(puzzleState.value!!)
    }
    activity.finish()
}
