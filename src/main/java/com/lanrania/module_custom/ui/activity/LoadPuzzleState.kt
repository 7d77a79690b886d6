/*
 * Loads a saved puzzle by id from the repository and gives null when the repository returns none;
 * loadPuzzle wraps this in one call.
 */
package com.lanrania.module_custom.ui.activity

import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState

internal class LoadPuzzleState(
  private val repository: PuzzleRepository,
  private val id: Long,
) {
  suspend fun load(): PuzzleState? {
    return repository.loadPuzzle(id)
  }
}

internal suspend fun loadPuzzle(repository: PuzzleRepository, id: Long): PuzzleState? = LoadPuzzleState(repository, id).load()
