package com.lanrania.module_custom.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.data.PuzzleRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Saved puzzles and pixel arts for the Works tab, last changed first, narrowed by [filter]. */
class WorksViewModel(app: Application) : AndroidViewModel(app) {

    private val db = AppDatabase.getInstance(app)
    private val puzzleRepository = PuzzleRepository(db.savedPuzzleDao(), db.placementEventDao())
    private val pixelArtRepository = PixelArtRepository(db.pixelArtDao())

    private val allItems = MutableStateFlow<List<WorksItem>>(emptyList())
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading
    private val _filter = MutableStateFlow(WorksFilter.ALL)
    val filter: StateFlow<WorksFilter> = _filter

    val displayItems: StateFlow<List<WorksItem>> = combine(allItems, _filter) { items, filter ->
        when (filter) {
            WorksFilter.ALL -> items
            WorksFilter.PUZZLE -> items.filterIsInstance<WorksItem.Puzzle>()
            WorksFilter.PIXEL_ART -> items.filterIsInstance<WorksItem.Art>()
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun setFilter(filter: WorksFilter) {
        _filter.value = filter
    }

    fun loadData() {
        viewModelScope.launch {
            _loading.value = true
            val puzzles = puzzleRepository.listPuzzles().map { WorksItem.Puzzle(it) }
            val arts = pixelArtRepository.listPixelArts().map { WorksItem.Art(it) }
            // Loading ends before the list changes, so WorksFragment's list collector, which sees the
            // new list, is the last to set the empty view.
            _loading.value = false
            allItems.value = (puzzles + arts).sortedByDescending { it.updatedAt }
        }
    }

    fun deletePuzzle(id: Long) {
        viewModelScope.launch {
            puzzleRepository.deletePuzzle(id)
            loadData()
        }
    }

    fun deleteArt(id: Long) {
        viewModelScope.launch {
            pixelArtRepository.deletePixelArt(id)
            loadData()
        }
    }
}
