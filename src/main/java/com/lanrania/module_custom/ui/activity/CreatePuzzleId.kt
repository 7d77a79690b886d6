/*
 * Saves a puzzle state through the repository and returns the id the repository gives back;
 * savePuzzle wraps this in one call.
 */
package com.lanrania.module_custom.ui.activity

import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState

internal class CreatePuzzleId(
  private val repository: PuzzleRepository,
  private val state: PuzzleState,
) {
  suspend fun create(): Long {
    return repository.createPuzzle(state)
  }
}

internal suspend fun savePuzzle(repository: PuzzleRepository, state: PuzzleState): Long = CreatePuzzleId(repository, state).create()
