/*
 * What the library's routes do beyond drawing: importing a picture into the config route, making
 * and opening puzzles and pixel arts, and loading, saving and exporting a puzzle. The suspending
 * ones are launched on the main thread; heavy work moves to Default or IO and navigation runs back
 * on the caller's thread.
 */
package com.lormetor.library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.NavHostController
import com.lanrania.lib_base.utils.IFileUtils
import com.lanrania.lib_base.utils.ImageType
import com.lormetor.library.data.GalleryPuzzle
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.engine.PixelArtState
import com.lormetor.library.engine.PuzzleState
import com.lormetor.library.ui.screens.buildPuzzleExportBitmap
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Longest side of a picture handed to the config route; the largest grid stays well below it. */
private const val MAX_CONFIG_BITMAP_SIZE = 256
private const val BASE64_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

/** Decodes the picked picture and opens the config route on it; a picture that does not decode goes back. */
suspend fun importImage(nav: NavHostController, context: Context, uri: Uri) {
    val bitmap = withContext(Dispatchers.IO) {
        runCatching { context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
    }
    if (bitmap == null) nav.popBackStack() else openConfig(nav, bitmap)
}

/** The config route takes the picture as PNG bytes in URL-safe Base64; the picker or camera route is left. */
suspend fun openConfig(nav: NavHostController, bitmap: Bitmap) {
    val data = withContext(Dispatchers.Default) {
        val scale = minOf(1f, MAX_CONFIG_BITMAP_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true
        )
        val bytes = ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        Base64.encodeToString(bytes, BASE64_FLAGS)
    }
    nav.navigate("config/$data") { popUpTo(Screen.Home.route) }
}

fun launchImagePicker(launcher: ActivityResultLauncher<String>) {
    launcher.launch("image/*")
}

fun decodeBitmapFromString(s: String): Bitmap? = runCatching {
    val bytes = Base64.decode(s, BASE64_FLAGS)
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}.getOrNull()

/** Builds and stores the puzzle, then opens it. */
suspend fun generatePuzzle(
    nav: NavHostController,
    bitmap: Bitmap,
    gridSize: Int,
    level: ColorQuantizer.DetailLevel,
    repo: PuzzleRepository,
) {
    val state = repo.createPuzzle(bitmap, gridSize, level)
    nav.navigate("puzzle/${state.id}")
}

/** Makes a new puzzle from a shipped picture at the gallery puzzle's size and opens it. */
suspend fun openGalleryPuzzle(nav: NavHostController, puzzle: GalleryPuzzle, repo: PuzzleRepository) {
    val bitmap = withContext(Dispatchers.IO) { puzzle.loadBitmap(nav.context) } ?: return
    val state = repo.createPuzzle(bitmap, puzzle.gridSize, puzzle.detailLevel)
    nav.navigate("puzzle/${state.id}")
}

/** Stores a new empty gridSize x gridSize art and opens it in the editor. */
suspend fun startNewPixelArt(nav: NavHostController, gridSize: Int, repo: PixelArtRepository) {
    val id = withContext(Dispatchers.IO) { repo.savePixelArt(PixelArtState(width = gridSize, height = gridSize)) }
    nav.navigate("pixel_art/$id")
}

suspend fun loadPuzzle(
    repo: PuzzleRepository,
    id: Long,
    setPuzzle: (PuzzleState?) -> Unit,
    setLoading: (Boolean) -> Unit,
) {
    setLoading(true)
    setPuzzle(withContext(Dispatchers.IO) { repo.loadPuzzle(id) })
    setLoading(false)
}

suspend fun saveCompletion(repo: PuzzleRepository, state: PuzzleState) {
    repo.markCompleted(state)
}

suspend fun saveProgress(repo: PuzzleRepository, state: PuzzleState) {
    repo.savePuzzle(state)
}

object ExportPuzzleHandler {
    /**
     * Draws the puzzle (the one given, else the stored one with this id) with its colour numbers
     * in palette order, saves it to the gallery and tells the result.
     */
    fun runExport(
        scope: CoroutineScope,
        controller: NavHostController,
        id: Long,
        repository: PuzzleRepository,
        state: PuzzleState?,
    ) {
        scope.launch(Dispatchers.Default) {
            val puzzle = state ?: withContext(Dispatchers.IO) { repository.loadPuzzle(id) }
            val bitmap = puzzle?.let {
                val numbers = it.paletteOrder.withIndex().associate { (index, color) -> color to index + 1 }.toMutableMap()
                for (i in it.palette.indices) if (i !in numbers) numbers[i] = i + 1
                buildPuzzleExportBitmap(it, numbers)
            }
            val success = bitmap != null && withContext(Dispatchers.IO) {
                IFileUtils.instance.saveBitmapToGallery(bitmap, ImageType.PNG)
            }
            withContext(Dispatchers.Main) { showExportResult(controller.context, success) }
        }
    }
}
