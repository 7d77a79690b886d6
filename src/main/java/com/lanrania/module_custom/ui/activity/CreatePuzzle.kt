/*
 * Turns the source bitmap into a puzzle off the main thread, saves it through the repository,
 * reloads it by the returned ID and publishes puzzle and ID to Compose state; any exception shows
 * a toast instead.
 */
package com.lanrania.module_custom.ui.activity

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ToastUtils
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.ColorQuantizer
import com.lormetor.library.engine.PuzzleState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 创建拼豆流程
 *
 * @param gridSize 图案尺寸
 * @param detailLevel 图案细节
 * @param bitmapState 源图片
 * @param puzzleRepository 拼豆数据仓库
 * @param puzzleState 生成后的拼豆状态
 * @param puzzleIdState 保存后的拼豆ID
 * @param isCreatingPuzzleState 生成状态
 */
suspend fun createPuzzle(
    gridSize: Int,
    detailLevel: ColorQuantizer.DetailLevel,
    bitmapState: MutableState<Bitmap?>,
    puzzleRepository: PuzzleRepository,
    puzzleState: MutableState<PuzzleState?>,
    puzzleIdState: MutableState<Long?>,
    isCreatingPuzzleState: MutableState<Boolean>
) {
    try {
        // Building runs on the CPU-bound Default dispatcher, so the caller's thread is not
        // blocked.
        val built = withContext(Dispatchers.Default) {
            buildPuzzleState(
                gridSize,
                detailLevel,
                bitmapState
            )
        }

        // Saving and reloading use the IO dispatcher for repository access.
        val puzzleId = withContext(Dispatchers.IO) {
            savePuzzle(puzzleRepository, built)
        }

        // 重新读取已保存的拼豆
        val puzzle = withContext(Dispatchers.IO) {
            loadPuzzle(
                puzzleRepository,
                puzzleId
            )
        }

        // Both states are set only after save and reload succeed, so failure leaves earlier values
        // unchanged.
        puzzleState.value = puzzle
        puzzleIdState.value = puzzleId
    } catch (e: Exception) {
        ToastUtils.showShort("生成拼豆失败，请重试")
    } finally {
        // Runs on success and failure alike, so the creating flag always ends false.
        isCreatingPuzzleState.value = false
    }
}
