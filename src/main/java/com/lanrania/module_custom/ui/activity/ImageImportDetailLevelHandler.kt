/*
 * A callable handler that rebuilds the puzzle from the loaded bitmap at a chosen grid size and
 * detail level. It sets the busy flag and launches createPuzzle in the given scope. It then
 * publishes the new puzzle, hides any completion display and clears the busy flag.
 */
package com.lanrania.module_custom.ui.activity

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.engine.PuzzleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ImageImportDetailLevelHandler(
    private val scope: CoroutineScope,
    private val bitmapState: MutableState<Bitmap?>,
    private val isGeneratingState: MutableState<Boolean>,
    private val repository: PuzzleRepository,
    private val puzzleState: MutableState<PuzzleState?>,
    private val showCompletionState: MutableState<Boolean>,
) : (Int, ColorQuantizer.DetailLevel) -> Unit {
    override fun invoke(gridSize: Int, level: ColorQuantizer.DetailLevel) {
        // Does nothing before a bitmap has loaded, so the busy flag is never set without a
        // matching clear.
        val source = bitmapState.value ?: return
        isGeneratingState.value = true
        scope.launch {
            // createPuzzle works off the main thread, so the UI stays responsive during generation.
            val generated = repository.createPuzzle(source, gridSize, level)
            puzzleState.value = generated
            showCompletionState.value = false
            isGeneratingState.value = false
        }
    }
}
