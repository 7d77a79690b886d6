/*
 * Draws a puzzle with its color numbers into a bitmap, saves it off the main thread, then reports
 * the result with a toast on the main thread.
 */
package com.lanrania.module_custom.ui.activity

import com.lormetor.library.engine.PuzzleState
import com.lormetor.library.ui.screens.buildPuzzleExportBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ExportPuzzleImage(
  private val state: PuzzleState,
  private val colorDisplayNumbers: Map<Int, Int>,
  private val activity: ImageImportActivity,
) {
  suspend fun export() {
    val bitmap = buildPuzzleExportBitmap(
      state,
      colorDisplayNumbers,
    )
    // A null bitmap skips saving and counts as a failure.
    val success = bitmap != null && withContext(Dispatchers.IO) {
      SaveBitmapTask(bitmap).run()
    }
    withContext(Dispatchers.Main) {
      ExportResultToast(activity = activity, success = success).show()
    }
  }
}
