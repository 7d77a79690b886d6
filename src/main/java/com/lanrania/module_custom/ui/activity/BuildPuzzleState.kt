/*
 * Turns the bitmap held in a Compose state into a puzzle: it pixelates the image to the grid size,
 * reduces the pixels to bead colors at the chosen detail level, and wraps the indices, palette and
 * bead codes in a PuzzleState.
 */
package com.lanrania.module_custom.ui.activity

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.engine.Pixelator
import com.lormetor.library.engine.PuzzleState

internal class BuildPuzzleState(
  private val gridSize: Int,
  private val detailLevel: ColorQuantizer.DetailLevel,
  private val bitmapState: MutableState<Bitmap?>,
) {
  fun build(): PuzzleState {
    // The bitmap must already be set; a null value throws here.
    val currentBitmap = bitmapState.value!!
    val pixelated = Pixelator.pixelate(currentBitmap, gridSize)
    val pixels = Pixelator.extractPixels(pixelated)
    val quantized = ColorQuantizer.quantizeToBeadColors(
      pixels,
      gridSize,
      detailLevel,
    )
    return PuzzleState(
      quantized.colorIndices,
      quantized.palette,
      quantized.paletteOrder,
      gridSize,
      quantized.beadCodes,
    )
  }
}

internal fun buildPuzzleState(gridSize: Int, detailLevel: ColorQuantizer.DetailLevel, bitmapState: MutableState<Bitmap?>): PuzzleState =
  BuildPuzzleState(gridSize, detailLevel, bitmapState).build()
