/*
 * Shows one puzzle, chosen by an intent extra, and keeps it in Compose state inside setContent. A
 * null state means the puzzle is still loading, so a spinner shows until the repository returns
 * it. The puzzle screen gets three callbacks. Completion saves the puzzle and then switches to the
 * completion screen. Exit saves the puzzle and then finishes. Export passes a pay check and a
 * permission check, then builds a PNG and writes it to the gallery off the main thread.
 */
package com.lanrania.module_custom.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.lormetor.library.AppSettings
import com.lormetor.library.R
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.engine.PuzzleState
import com.lormetor.library.ui.screens.CompletionScreen
import com.lormetor.library.ui.screens.PuzzleScreen
import com.lormetor.library.ui.screens.buildPuzzleExportBitmap
import com.lormetor.library.ui.theme.LormeTorTheme
import com.lanrania.lib_base.utils.IFileUtils
import com.lanrania.lib_base.utils.ImageType
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_custom.util.runWithImageExportPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

class PuzzleActivity : FragmentActivity() {

    companion object {
        const val EXTRA_PUZZLE_ID = "extra_puzzle_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // -1 marks a missing extra; without an id the activity closes before any setup or database
        // access runs.
        val puzzleId = intent.getLongExtra(EXTRA_PUZZLE_ID, -1L)
        if (puzzleId == -1L) {
            finish()
            return
        }

        AppSettings.init(this)
        // The file utility is set up here because the export path later calls saveBitmapToGallery
        // on this same instance.
        IFileUtils.instance.init(applicationContext)
        val db = AppDatabase.getInstance(this)
        val repository = PuzzleRepository(db.savedPuzzleDao(), db.placementEventDao())

        setContent {
            LormeTorTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    val scope = rememberCoroutineScope()
                    // The loading effect fills this state; the branches below pick completion,
                    // puzzle or spinner from it together with showCompletion.
                    var state by remember { mutableStateOf<PuzzleState?>(null) }
                    var showCompletion by remember { mutableStateOf(false) }

                    // Keyed on puzzleId, so it runs once for this id; a null result closes the
                    // activity instead of leaving the spinner showing forever.
                    LaunchedEffect(puzzleId) {
                        val loaded = repository.loadPuzzle(puzzleId)
                        if (loaded == null) finish() else state = loaded
                    }

                    // The local copy lets the branches smart-cast to non-null and gives every
                    // callback the same loaded state.
                    val s = state
                    if (s != null && showCompletion) {
                        CompletionScreen(
                            s,
                            { finish() },
                        )
                    } else if (s != null) {
                        PuzzleScreen(
                            s,
                            {
                                // The flag is set only after savePuzzle returns, so the completion
                                // screen appears only once the save has finished.
                                scope.launch {
                                    repository.savePuzzle(s)
                                    showCompletion = true
                                }
                            },
                            {
                                scope.launch {
                                    repository.savePuzzle(s)
                                    finish()
                                }
                            },
                            {
                                // Export runs only inside the block passed to checkShowPay, and
                                // then only when runWithImageExportPermission calls its own block.
                                AdSimpleUtils.checkShowPay(
                                    this@PuzzleActivity,
                                    2
                                ) {
                                    this@PuzzleActivity.runWithImageExportPermission {
                                        // Display number per palette color: position in palette order, else its own index
                                        val numberByColor =
                                            s.paletteOrder.withIndex().associate { it.value to it.index + 1 }.toMutableMap()
                                        for (i in s.palette.indices) {
                                            if (!numberByColor.containsKey(i)) numberByColor[i] = i + 1
                                        }
                                        // The bitmap is rendered on Default, the file is written
                                        // on IO, and the toast is shown on Main; lifecycleScope
                                        // cancels this work if the activity is destroyed.
                                        lifecycleScope.launch(Dispatchers.Default) {
                                            val bitmap = buildPuzzleExportBitmap(s, numberByColor)
                                            // A null bitmap counts as a failed export, and no save
                                            // is tried.
                                            val ok = if (bitmap == null) false
                                            else withContext(Dispatchers.IO) {
                                                IFileUtils.instance.saveBitmapToGallery(bitmap, ImageType.PNG)
                                            }
                                            withContext(Dispatchers.Main) {
                                                if (ok) ToastUtils.showShort(getString(R.string.export_image_success))
                                                else ToastUtils.showShort(getString(R.string.export_image_failed))
                                            }
                                        }
                                    }
                                }
                            },
                        )
                    } else {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                }
            }
        }
    }
}
