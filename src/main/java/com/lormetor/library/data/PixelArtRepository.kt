package com.lormetor.library.data

import com.lormetor.library.engine.PixelArtState

/** A stored pixel art as the work lists show it. */
data class PixelArtSummary(
    val id: Long,
    val name: String,
    val width: Int,
    val height: Int,
    val colorCount: Int,
    val modifiedAt: Long,
)

class PixelArtRepository(private val pixelArtDao: PixelArtDao) {

    /** The stored art; id 0 gives a new blank canvas, an unknown id null. */
    suspend fun loadPixelArt(id: Long): PixelArtState? {
        if (id == 0L) return PixelArtState(width = DEFAULT_SIZE, height = DEFAULT_SIZE)
        val row = pixelArtDao.getById(id) ?: return null
        return PixelArtState(
            id = row.id,
            name = row.name,
            width = row.width,
            height = row.height,
            cells = row.cells.toIntArray(),
            paletteColors = row.paletteColors.toIntArray().toList(),
            selectedColorIndex = row.selectedColorIndex,
            createdAt = row.createdAt,
            modifiedAt = row.modifiedAt,
            eraseMode = row.eraseMode,
        )
    }

    /** Inserts (id 0) or overwrites the art stamped as changed now, sets its id and returns it. */
    suspend fun savePixelArt(state: PixelArtState): Long {
        state.id = pixelArtDao.upsert(
            PixelArtEntity(
                id = state.id,
                name = state.name,
                width = state.width,
                height = state.height,
                cells = state.cells.toColumn(),
                paletteColors = state.paletteColors.toColumn(),
                selectedColorIndex = state.selectedColorIndex,
                eraseMode = state.eraseMode,
                colorCount = state.colorCount,
                createdAt = state.createdAt,
                modifiedAt = System.currentTimeMillis(),
            )
        )
        return state.id
    }

    /** All stored arts, last changed first. */
    suspend fun listPixelArts(): List<PixelArtSummary> = pixelArtDao.getAll().map {
        PixelArtSummary(it.id, it.name.ifEmpty { "像素画 ${it.id}" }, it.width, it.height, it.colorCount, it.modifiedAt)
    }

    suspend fun deletePixelArt(id: Long) = pixelArtDao.deleteById(id)

    companion object {
        const val DEFAULT_SIZE = 32
    }
}
