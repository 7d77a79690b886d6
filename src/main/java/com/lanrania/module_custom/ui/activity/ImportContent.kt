/*
 * Runs an image import flow in Compose. It reads an image from a file path or an asset, lets the
 * user pick a grid size and detail level, builds a puzzle from the image, shows it for play, and
 * then shows a completion screen. Content keeps every piece of state in remembered MutableState
 * objects and passes them to companion helpers. Those helpers launch coroutines that write results
 * back, and recomposition then picks the matching screen. Exporting runs only after a pay check
 * and a permission gate, and then runs on the Default dispatcher.
 */
package com.lanrania.module_custom.ui.activity

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.engine.PuzzleState
import com.lormetor.library.ui.screens.CompletionScreen
import com.lormetor.library.ui.screens.ConfigScreen
import com.lormetor.library.ui.screens.PuzzleScreen
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_custom.util.runWithImageExportPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * imagePath wins over assetPath. When imagePath is null, assetPath must be non-null, because
 * loadImageEffect applies !! to it.
 */
class ImportContent(
    private val imagePath: String?,
    private val assetPath: String?,
    private val activity: ImageImportActivity,
    private val puzzleRepository: PuzzleRepository
) {

    companion object {

        /**
         * Decodes the image on the IO dispatcher, then publishes the result on the caller's
         * context. readingState is cleared whether or not decoding succeeded; failedState is only
         * ever set to true here, never reset.
         */
        private suspend fun loadImageEffect(
            activity: ImageImportActivity,
            imagePath: String?,
            assetPath: String?,
            bitmapState: MutableState<Bitmap?>,
            readingState: MutableState<Boolean>,
            failedState: MutableState<Boolean>
        ) {
            val bitmap = withContext(Dispatchers.IO) {
                if (imagePath != null) loadLocalImage(activity, imagePath) else loadAssetImage(activity, assetPath!!)
            }
            bitmapState.value = bitmap
            readingState.value = false
            if (bitmap == null) failedState.value = true
        }

        /**
         * completedState becomes true only for a non-null puzzle whose isComplete is true; a null
         * load gives false and leaves puzzleState null.
         */
        private suspend fun loadPuzzleEffect(
            puzzleRepository: PuzzleRepository,
            puzzleState: MutableState<PuzzleState?>,
            completedState: MutableState<Boolean>
        ) {
            val loaded = puzzleRepository.loadActivePuzzle()
            puzzleState.value = loaded
            completedState.value = loaded?.isComplete == true
        }

        /**
         * Captures the puzzle at call time and saves it in the activity's lifecycleScope, so the
         * save is not tied to the composition's scope but is cancelled with the activity. A null
         * puzzle saves nothing.
         */
        private fun savePuzzleEffect(
            activity: ImageImportActivity,
            puzzleRepository: PuzzleRepository,
            puzzleState: MutableState<PuzzleState?>
        ) {
            val current = puzzleState.value ?: return
            activity.lifecycleScope.launch {
                puzzleRepository.saveActivePuzzle(current)
            }
        }

        private suspend fun generatePuzzleEffect(
            gridSize: Int,
            detailLevel: ColorQuantizer.DetailLevel,
            bitmapState: MutableState<Bitmap?>,
            puzzleRepository: PuzzleRepository,
            puzzleState: MutableState<PuzzleState?>,
            generationTimeState: MutableState<Long?>,
            generatingState: MutableState<Boolean>
        ) {
            // Elapsed time is wall-clock time around createPuzzle, e.g. a start of 1000 and an end
            // of 1350 store 350 ms. puzzleState is set before generationTimeState, and Content
            // waits for both before it leaves the config screen.
            val bitmap = bitmapState.value ?: return
            val tStart = System.currentTimeMillis()
            val puzzle = puzzleRepository.createPuzzle(bitmap, gridSize, detailLevel)
            val cost = System.currentTimeMillis() - tStart
            puzzleState.value = puzzle
            generationTimeState.value = cost
            generatingState.value = false
        }

        /**
         * 导出副作用：按颜色编号映射导出填色图。
         */
        private suspend fun exportImageEffect(
            puzzle: PuzzleState,
            mapping: Map<Int, Int>,
            activity: ImageImportActivity
        ) {
            activity.exportPuzzleImage(puzzle, mapping)
        }

        /**
         * 点击导出按钮时的处理：弹付费页，检查图片导出权限，按调色盘顺序生成颜色编号映射并在后台导出。
         */
        private fun onExportClick(
            activity: ImageImportActivity,
            puzzleState: MutableState<PuzzleState?>
        ) {
            val puzzle = puzzleState.value ?: return
            // The puzzle is captured before this callback chain, so the export uses the state as
            // it was at click time.
            AdSimpleUtils.checkShowPay(activity, 2) {
                activity.runWithImageExportPermission {
                    // Numbers colors 1-based in palette order. For example, paletteOrder [1, 0]
                    // with three palette colors gives {1:1, 0:2}, and the loop below adds 2:3. If
                    // an index repeats in paletteOrder, associate keeps its last position.
                    val mapping = puzzle.paletteOrder.withIndex().associate { (index, colorIndex) -> colorIndex to index + 1 }.toMutableMap()
                    // 未出现在调色盘顺序中的颜色按自身序号编号
                    for (i in puzzle.palette.indices) {
                        if (!mapping.containsKey(i)) mapping[i] = i + 1
                    }
                    // 在 Default 线程池执行导出
                    activity.lifecycleScope.launch(Dispatchers.Default) {
                        exportImageEffect(puzzle, mapping, activity)
                    }
                }
            }
        }

        /**
         * ConfigScreen 选择尺寸和细节后的处理：如已在生成中直接忽略，否则置生成中标志并启动生成副作用。
         */
        private fun onDetailLevelChosen(
            gridSize: Int,
            detailLevel: ColorQuantizer.DetailLevel,
            generatingState: MutableState<Boolean>,
            bitmapState: MutableState<Bitmap?>,
            puzzleRepository: PuzzleRepository,
            puzzleState: MutableState<PuzzleState?>,
            generationTimeState: MutableState<Long?>,
            coroutineScope: CoroutineScope
        ) {
            // The flag is set synchronously before launching, so a second tap in the same frame is
            // ignored and only one generation runs.
            if (generatingState.value) return
            generatingState.value = true
            coroutineScope.launch {
                generatePuzzleEffect(gridSize, detailLevel, bitmapState, puzzleRepository, puzzleState, generationTimeState, generatingState)
            }
        }

        /**
         * ConfigScreen 返回按钮的处理：生成中忽略，否则结束 Activity。
         */
        private fun onConfigBack(
            generatingState: MutableState<Boolean>,
            activity: ImageImportActivity
        ) {
            // Leaving is blocked while generating, so the running generation is not cut off by
            // finishing the activity.
            if (generatingState.value) return
            activity.finish()
        }

        private fun launchPuzzleLoad(
            coroutineScope: CoroutineScope,
            puzzleRepository: PuzzleRepository,
            puzzleState: MutableState<PuzzleState?>,
            completedState: MutableState<Boolean>
        ) {
            coroutineScope.launch {
                loadPuzzleEffect(puzzleRepository, puzzleState, completedState)
            }
        }

        private fun launchSave(
            activity: ImageImportActivity,
            puzzleRepository: PuzzleRepository,
            puzzleState: MutableState<PuzzleState?>,
            coroutineScope: CoroutineScope
        ) {
            // savePuzzleEffect starts its own coroutine in lifecycleScope, so the save itself does
            // not run in coroutineScope.
            coroutineScope.launch {
                savePuzzleEffect(activity, puzzleRepository, puzzleState)
            }
        }

    }

    @Composable
    fun Content() {
        // readingState starts true, so the reading panel shows until loadImageEffect finishes.
        val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
        val readingState = remember { mutableStateOf(true) }
        val failedState = remember { mutableStateOf(false) }
        val puzzleState = remember { mutableStateOf<PuzzleState?>(null) }
        val generatingState = remember { mutableStateOf(false) }
        val generationTimeState = remember { mutableStateOf<Long?>(null) }
        val coroutineScope = rememberCoroutineScope()
        val completedState = remember { mutableStateOf(false) }

        // Keyed on constructor values that never change, so the image loads once each time Content
        // enters composition.
        LaunchedEffect(imagePath, assetPath) {
            loadImageEffect(activity, imagePath, assetPath, bitmapState, readingState, failedState)
        }

        val puzzle = puzzleState.value
        val bitmap = bitmapState.value
        // Branch order sets priority: completion, then load error, then the playable puzzle, then
        // config, then the reading panel.
        when {
            completedState.value && puzzle != null -> CompletionScreen(
                state = puzzle,
                onComplete = remember(activity) { { activity.finish() } }
            )

            failedState.value -> ImageImportErrorScreen(
                message = "图片加载失败，请重新选择图片",
                onBack = remember(activity) { { activity.finish() } }
            )

            // A puzzle is shown only once generationTimeState holds a generation time. A puzzle set
            // without a timing stays on the config screen.
            puzzle != null && generationTimeState.value != null -> PuzzleScreen(
                puzzleState = puzzle,
                onComplete = remember(coroutineScope, puzzleRepository) {
                    { coroutineScope.launch { completePuzzle(puzzleRepository, puzzleState, completedState) } }
                },
                onBack = remember(coroutineScope, activity) {
                    { coroutineScope.launch { saveAndFinish(activity, puzzleRepository, puzzleState) } }
                },
                onStrokeCommitted = remember(coroutineScope, puzzleRepository, activity) {
                    { launchSave(activity, puzzleRepository, puzzleState, coroutineScope) }
                },
                onSaveResult = remember(activity) { { onExportClick(activity, puzzleState) } },
            )

            // Config stays visible while generating, because puzzleState or generationTimeState is
            // still unset.
            bitmap != null -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    ConfigScreen(
                        bitmap = bitmap,
                        onGenerate = remember(coroutineScope, puzzleRepository) {
                            { gridSize, level ->
                                onDetailLevelChosen(
                                    gridSize, level, generatingState, bitmapState, puzzleRepository, puzzleState,
                                    generationTimeState, coroutineScope
                                )
                            }
                        },
                        onBack = remember(activity) { { onConfigBack(generatingState, activity) } }
                    )
                    // 生成中在配置页上方显示加载遮罩
                    if (generatingState.value) {
                        // Drawn after ConfigScreen in the Box, so it covers the config controls.
                        ImageImportLoadingOverlay()
                    }
                }
            }

            // Reached only while the bitmap is still null and loading has not failed.
            readingState.value -> {
                ImportStatusPanel(message = "正在读取图片素材")
            }
        }
    }
}
