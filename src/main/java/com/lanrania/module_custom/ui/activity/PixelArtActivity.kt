/*
 * Opens a pixel-art editor on either a new blank canvas or a saved piece read through
 * PixelArtRepository. onCreate builds the repository and starts a coroutine that loads the art
 * into the observable state. Until that finishes, a loading card is shown; once it is set,
 * PixelArtScreen is shown with callbacks for leaving, saving and exporting. All of this work runs
 * in lifecycleScope. The latest plain save's Job is kept so that going back waits for it.
 * Exporting renders the bitmap on Dispatchers.Default and writes it to the gallery on
 * Dispatchers.IO.
 */
package com.lanrania.module_custom.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.lormetor.library.R
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.engine.PixelArtState
import com.lormetor.library.ui.screens.PixelArtScreen
import com.lormetor.library.ui.screens.buildPixelArtExportBitmap
import com.lormetor.library.ui.theme.LormeTorTheme
import com.lanrania.lib_base.utils.IFileUtils
import com.lanrania.lib_base.utils.ImageType
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_custom.util.runWithImageExportPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PixelArtActivity : FragmentActivity() {

    companion object {
        const val EXTRA_WIDTH = "extra_width"
        const val EXTRA_HEIGHT = "extra_height"
        const val EXTRA_ART_ID = "extra_art_id"
    }

    /** The art being edited; null while it loads. */
    var state by mutableStateOf<PixelArtState?>(null)
        private set
    /**
     * Assigned in onCreate before the load coroutine or any callback can read it.
     */
    private lateinit var repository: PixelArtRepository
    /** The last save, which leaving waits for: closing cancels lifecycleScope. */
    private var saving: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Set up here because exportImage later calls saveBitmapToGallery on the same instance.
        IFileUtils.instance.init(applicationContext)
        repository = PixelArtRepository(AppDatabase.getInstance(this).pixelArtDao())
        // -1 marks a new canvas of extra_width x extra_height; an unknown saved art closes the editor.
        val artId = intent.getLongExtra(EXTRA_ART_ID, -1L)
        // lifecycleScope runs on the main thread, so assigning state here is safe for Compose and
        // recomposes from the loading card to the editor.
        lifecycleScope.launch {
            val loaded = if (artId == -1L) PixelArtState(
                width = intent.getIntExtra(EXTRA_WIDTH, PixelArtRepository.DEFAULT_SIZE),
                height = intent.getIntExtra(EXTRA_HEIGHT, PixelArtRepository.DEFAULT_SIZE),
            ) else repository.loadPixelArt(artId)
            // A null result finishes at once, so state stays null and only the loading card is
            // ever drawn.
            if (loaded == null) finish() else state = loaded
        }

        setContent {
            LormeTorTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // Copied to a local because a delegated property cannot be smart-cast. Every
                    // callback below also captures this same instance.
                    val s = state
                    if (s == null) {
                        PixelArtLoadingScreen()
                    } else {
                        // For a new canvas, artId is -1, so existingArtId is passed as null.
                        PixelArtScreen(
                            state = s,
                            existingArtId = artId.takeIf { it != -1L },
                            onBack = { lifecycleScope.launch { saving?.join(); finish() } },
                            onSave = {
                                saving = lifecycleScope.launch {
                                    // Each tap replaces saving. If one save is still running, the
                                    // next tap drops the earlier Job from what back waits on.
                                    repository.savePixelArt(s)
                                    // Shown only after savePixelArt returns normally.
                                    ToastUtils.showShort("已保存到我的作品")
                                }
                            },
                            // "保存到相册" in the leave dialog, behind the same gate as "导出": keep it in the
                            // works, put it in the gallery, then leave.
                            onSaveAndBack = {
                                AdSimpleUtils.checkShowPay(this@PixelArtActivity, 2) {
                                    // The whole save, export and finish sequence runs only if
                                    // AdSimpleUtils.checkShowPay and then
                                    // runWithImageExportPermission invoke their blocks.
                                    runWithImageExportPermission {
                                        lifecycleScope.launch {
                                            // This save is not stored in saving. Instead, finish
                                            // waits for it in order, because it comes later in the
                                            // same coroutine.
                                            repository.savePixelArt(s)
                                            exportImage(s)
                                            // Reached even when the export failed, since
                                            // exportImage reports failure only through a toast.
                                            finish()
                                        }
                                    }
                                }
                            },
                            onExportImage = {
                                AdSimpleUtils.checkShowPay(this@PixelArtActivity, 2) {
                                    // Unlike onSaveAndBack, this exports without saving to the
                                    // works and keeps the editor open.
                                    runWithImageExportPermission { lifecycleScope.launch { exportImage(s) } }
                                }
                            },
                        )
                    }
                }
            }
        }
    }

    /** Draws the art with its colour legend and saves it to the gallery, then toasts the result. */
    private suspend fun exportImage(s: PixelArtState) {
        // Drawing the art and its legend happens off the main thread.
        val bitmap = withContext(Dispatchers.Default) { buildPixelArtExportBitmap(s) }
        // A null bitmap counts as a failed export without touching the gallery.
        val ok = bitmap != null && withContext(Dispatchers.IO) {
            // The Boolean returned by the gallery write becomes ok.
            IFileUtils.instance.saveBitmapToGallery(bitmap, ImageType.PNG)
        }
        // The message is picked from ok, and the toast is shown back on the calling main-thread
        // coroutine.
        ToastUtils.showShort(getString(if (ok) R.string.export_image_success else R.string.export_image_failed))
    }
}

/**
 * Shown while PixelArtActivity.state is null: a centred card holding a small spinner and a label,
 * padded 28dp from the screen edges.
 */
@Composable
internal fun PixelArtLoadingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(28.dp),
        contentAlignment = Alignment.Center
    ) {
        Card(
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 18.dp, vertical = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    strokeWidth = 2.2.dp
                )
                Spacer(modifier = Modifier.size(12.dp))
                Text(
                    text = "加载中…",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}
