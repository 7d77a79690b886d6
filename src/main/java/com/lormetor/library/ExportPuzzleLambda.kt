/*
 * Function object that forwards its captured scope, controller, id, repository and possibly null
 * state to ExportPuzzleHandler.runExport each time it is invoked.
 */
package com.lormetor.library

import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

class ExportPuzzleLambda(
    val scope: CoroutineScope,
    val controller: NavHostController,
    val id: Long,
    val repository: PuzzleRepository,
    val state: PuzzleState?,
) : () -> Unit {
    override fun invoke() {
        ExportPuzzleHandler.runExport(scope, controller, id, repository, state)
    }
}
