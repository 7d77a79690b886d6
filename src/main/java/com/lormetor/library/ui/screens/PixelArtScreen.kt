/*
 * Builds a Compose pixel-art editor in which a zoomable grid canvas paints or erases cells of a
 * PixelArtState and a palette bar below it switches between colors and the eraser. PixelArtState
 * is plain mutable data that Compose does not observe, so PixelArtScreen keeps its own mirrors of
 * the selected color, eraser mode and recent colors, plus a counter that is bumped after each real
 * cell change to force a redraw. PixelArtGrid turns pointer input into cell coordinates through
 * pixelArtScreenToCell, keeps pan within pixelArtClampOffset limits, and draws in layers: cell
 * fills, grid lines, colored cells again, bead-code labels, then the brush indicator. The dirty
 * flag set by edits decides whether leaving goes through a confirmation dialog.
 */
package com.lormetor.library.ui.screens

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lormetor.library.engine.BEAD_COLORS
import com.lormetor.library.engine.PixelArtState
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

// ── Main screen ───────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PixelArtScreen(
    state: PixelArtState,
    existingArtId: Long?,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onSaveAndBack: () -> Unit,
    onExportImage: (() -> Unit)? = null,
) {
    // Bumped only when eraseCell or colorCell reports a change; PixelArtGrid reads it inside its
    // draw block, so each bump redraws the canvas even though the cells array itself is not
    // observable state.
    var updateTrigger by remember { mutableIntStateOf(0) }
    var showBackConfirmDialog by remember { mutableStateOf(false) }
    // Dirty means the grid has unsaved edits; while dirty, the back button asks for confirmation.
    var isDirty by remember { mutableStateOf(false) }

    // Snapshot copies of PixelArtState fields, refreshed by hand after each selectColor or
    // selectEraser call, because changes inside the state object would not recompose the palette
    // bar; toList gives a new list so the state write is seen as a change.
    val recentColorsSnapshot = remember { mutableStateOf(state.recentColors.toList()) }
    // Null while the eraser is active; in that case a tap in color mode finds no color and does
    // nothing.
    val selectedColor = remember { mutableStateOf(state.selectedColor) }
    // Kept in step with selectedColor by the palette callbacks: choosing a color clears it, and
    // choosing the eraser sets it and nulls the color.
    val isEraser = remember { mutableStateOf(state.isEraser()) }
    var showColorPicker by remember { mutableStateOf(false) }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // ── Export snackbar ───────────────────────────────────────────────────────
    val exportSnackbarMessage = remember { mutableStateOf<String?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the message, so the effect restarts whenever a new non-null text is set; clearing
    // it after showSnackbar returns lets the same text trigger again later.
    LaunchedEffect(exportSnackbarMessage.value) {
        val msg = exportSnackbarMessage.value ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(msg)
        exportSnackbarMessage.value = null
    }

    // ── 返回确认 dialog ───────────────────────────────────────────────────────
    BackHandler(enabled = isDirty) { showBackConfirmDialog = true }
    // Opened either by the system back gesture (only handled while dirty) or by the top-bar back
    // arrow when dirty; when not dirty, the arrow calls onBack directly and the system back is
    // left to other handlers.
    if (showBackConfirmDialog) {
        AlertDialog(
            onDismissRequest = { showBackConfirmDialog = false },
            title = { Text("离开编辑？") },
            text = {
                Column {
                    Text("当前进度已自动保存到「我的作品」。")
                    Spacer(Modifier.height(8.dp))
                    Text("保存到相册可永久留存成品图，随时发给朋友。", style = MaterialTheme.typography.bodySmall)
                }
            },
            confirmButton = {
                Button(onClick = {
                    showBackConfirmDialog = false
                    onSaveAndBack()
                }) {
                    Text("保存到相册")
                }
            },
            dismissButton = {
                Row {
                    // The leave-directly path still calls onSave before onBack, so unsaved edits
                    // are stored even when the user skips the gallery save.
                    TextButton(onClick = { showBackConfirmDialog = false; onSave(); onBack() }) {
                        Text("直接离开")
                    }
                    TextButton(onClick = { showBackConfirmDialog = false }) {
                        Text("继续编辑")
                    }
                }
            },
        )
    }

    // The save action resets isDirty after onSave, which turns the title back to its normal style
    // and disables the back confirmation until the next real cell change.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    val titleStyle = if (isDirty) {
                        MaterialTheme.typography.titleSmall.copy(color = MaterialTheme.colorScheme.error)
                    } else {
                        MaterialTheme.typography.titleSmall
                    }
                    Text(if (isDirty) "像素画编辑（未保存）" else "像素画编辑", style = titleStyle, maxLines = 2)
                },
                navigationIcon = {
                    IconButton(onClick = { if (isDirty) showBackConfirmDialog = true else onBack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
                    }
                },
                actions = {
                    if (onExportImage != null) {
                        TextButton(onClick = onExportImage) { Text("导出") }
                    }
                    TextButton(onClick = { onSave(); isDirty = false }) { Text("保存") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // Taps are forwarded as (col, row); the dirty flag and redraw counter move only when
            // the state reports that the cell actually changed, so painting over a cell with its
            // own color keeps the editor clean.
            PixelArtGrid(
                state = state,
                updateTrigger = updateTrigger,
                modifier = Modifier.fillMaxWidth().weight(1f),
                onCellTap = { col, row ->
                    if (isEraser.value) {
                        // eraseCell and colorCell return whether the cell value changed; repeated
                        // calls during a drag over the same cell therefore cause no extra
                        // recompositions.
                        val changed = state.eraseCell(col, row)
                        if (changed) { isDirty = true; updateTrigger++ }
                    } else {
                        // Without a selected color there is nothing to paint, so the tap is
                        // dropped before touching the state.
                        val color = selectedColor.value ?: return@PixelArtGrid
                        val changed = state.colorCell(col, row, color)
                        if (changed) { isDirty = true; updateTrigger++ }
                    }
                },
            )
            // Each callback writes to PixelArtState first and then copies the new values into the
            // local mirrors, so the bar always shows what the state now holds, including any
            // reordering of recentColors done by selectColor.
            PixelArtPaletteBar(
                recentColors = recentColorsSnapshot.value,
                selectedColor = selectedColor.value,
                isEraser = isEraser.value,
                onSelectColor = { color ->
                    state.selectColor(color)
                    selectedColor.value = color
                    isEraser.value = false
                    recentColorsSnapshot.value = state.recentColors.toList()
                },
                onSelectEraser = {
                    state.selectEraser()
                    isEraser.value = true
                    selectedColor.value = null
                },
                onOpenColorPicker = { showColorPicker = true },
            )
        }
    }

    // Choosing a color in the sheet closes it and applies the same steps as picking a recent
    // color, so the new color also appears in the recent-colors row.
    if (showColorPicker) {
        ColorPickerSheet(
            currentColor = selectedColor.value,
            onColorSelected = { color: Int ->
                showColorPicker = false
                state.selectColor(color)
                selectedColor.value = color
                isEraser.value = false
                recentColorsSnapshot.value = state.recentColors.toList()
            },
            onDismiss = { showColorPicker = false },
        )
    }
}

// ── 像素網格 Canvas ───────────────────────────────────────────────────────────

@Composable
private fun PixelArtGrid(
    state: PixelArtState,
    updateTrigger: Int,
    modifier: Modifier = Modifier,
    onCellTap: (col: Int, row: Int) -> Unit,
) {
    // Grid dimensions are read once per composition and used both by the gesture handler and by
    // the draw block to index cells as row * gridW + col.
    val gridW = state.width
    val gridH = state.height

    // 缩放/平移只作用于画布本身，不影响控制栏。
    var scale by remember { mutableFloatStateOf(1f) }
    // Pan in screen pixels from the centered position, always passed through pixelArtClampOffset
    // before being stored.
    var offset by remember { mutableStateOf(Offset.Zero) }
    // 拖动涂色时显示画笔位置指示器（屏幕坐标）。
    var paintIndicatorPos by remember { mutableStateOf<Offset?>(null) }

    // 手势协程只启动一次，通过 rememberUpdatedState 读取最新的点击回调。
    val currentOnCellTap by rememberUpdatedState(onCellTap)

    // clipToBounds keeps zoomed cells and the indicator from drawing over the palette bar or top
    // bar.
    Canvas(
        modifier = modifier
            .clipToBounds()
            .pointerInput(Unit) {
                // Each loop pass covers one full gesture, from the first finger down until every
                // pointer is up; pointerInput(Unit) keeps the same coroutine across
                // recompositions, so scale and offset are read from state on each event.
                awaitEachGesture {
                    // requireUnconsumed = false lets a gesture start even if another handler
                    // already consumed the down event.
                    awaitFirstDown(requireUnconsumed = false)
                    // 是否已进入缩放/双指平移模式 => 整笔不再涂色。
                    var isScaling = false

                    // Decides per event by the count of pressed pointers; isScaling stays true
                    // until all fingers lift, so a pinch that ends with one finger left down does
                    // not start painting.
                    fun handleGesture(event: PointerEvent) {
                        val activePointers = event.changes.filter { it.pressed }
                        val pointerCount = activePointers.size

                        when {
                            // One finger / stylus paints, but only before scale mode is entered.
                            pointerCount == 1 && !isScaling -> {
                                val pt = activePointers[0]
                                // Uses the current scale and offset, the same values the draw
                                // block uses, so the hit cell matches the drawn cell; the result
                                // is (row, col) and is swapped when calling back.
                                val (row, col) = pixelArtScreenToCell(pt.position, size.width.toFloat(), size.height.toFloat(), gridW, gridH, scale, offset)
                                currentOnCellTap(col, row)
                                paintIndicatorPos = pt.position
                                pt.consume()
                            }

                            // Two fingers enter scale/pan mode for zooming across larger canvases.
                            pointerCount >= 2 -> {
                                // Entering scale mode hides the brush indicator for the rest of
                                // the gesture.
                                if (!isScaling) {
                                    isScaling = true
                                    paintIndicatorPos = null
                                }
                                // Only the first two pressed pointers drive zoom and pan; any
                                // further fingers are ignored apart from having their changes
                                // consumed.
                                if (activePointers.size >= 2) {
                                    val p1 = activePointers[0]
                                    val p2 = activePointers[1]
                                    // Pan follows the midpoint of the two fingers and zoom follows
                                    // the ratio of their distances; for example a span going from
                                    // 200 to 300 px at scale 1 gives scale 1.5, and the result is
                                    // kept between 1 and 10.
                                    if (p1.positionChanged() || p2.positionChanged()) {
                                        val prevCenter = (p1.previousPosition + p2.previousPosition) / 2f
                                        val currCenter = (p1.position + p2.position) / 2f
                                        val panDelta = currCenter - prevCenter
                                        val prevSpan = (p1.previousPosition - p2.previousPosition).getDistance()
                                        val currSpan = (p1.position - p2.position).getDistance()
                                        // A span of 10 px or less is skipped so that fingers that
                                        // start almost together do not produce a huge or infinite
                                        // zoom ratio.
                                        if (prevSpan > 10f) {
                                            scale = (scale * currSpan / prevSpan).coerceIn(1f, 10f)
                                        }
                                        // The offset is clamped after the scale update, so the pan
                                        // limit always matches the new zoom level.
                                        offset = pixelArtClampOffset(offset + panDelta, scale, size.width.toFloat(), size.height.toFloat())
                                        event.changes.forEach { it.consume() }
                                    }
                                }
                            }

                            // All fingers lifted: reset both gesture state and temporary indicator state.
                            pointerCount == 0 -> {
                                // Reached on the final event of a gesture, when the last finger
                                // has lifted.
                                isScaling = false
                                paintIndicatorPos = null
                            }
                        }
                    }

                    // The initial down event is handled before the loop, so a single tap paints
                    // its cell without waiting for movement.
                    handleGesture(currentEvent)
                    // Keep handling later changes while any pointer is still down.
                    do {
                        // The loop ends after handling the event in which no pointer is pressed,
                        // so the zero-pointer branch runs once before the cleanup below.
                        val event = awaitPointerEvent()
                        handleGesture(event)
                    } while (event.changes.any { it.pressed })

                    // Release cleanup.
                    paintIndicatorPos = null
                }
            },
    ) {
        // 读取 updateTrigger，格子被修改后触发重绘。
        @Suppress("UNUSED_EXPRESSION") updateTrigger
        // The grid fits the shorter canvas side at scale 1, using the larger grid dimension; for
        // example a 1080×1500 canvas with a 30×20 grid gives 1080 / 30 = 36 px per cell, a
        // 1080×720 artwork starting at y = (1500 − 720) / 2 = 390.
        val cellSize = min(size.width, size.height) / max(gridW, gridH) * scale
        val artTotalW = cellSize * gridW
        val artTotalH = cellSize * gridH
        // The artwork is centered in the canvas and then shifted by the pan offset;
        // pixelArtScreenToCell repeats this exact formula.
        val artStartX = (size.width - artTotalW) / 2f + offset.x
        val artStartY = (size.height - artTotalH) / 2f + offset.y

        // 计算可见范围，只绘制屏幕内的格子。
        val visibleLeft  = (-artStartX / cellSize).toInt().coerceAtLeast(0)
        // Visible cell indices are clamped to the grid, with one extra column or row on the far
        // side to cover a partly visible cell; when the artwork starts inside the canvas, the
        // negative left or top value is raised to 0.
        val visibleRight = (((size.width - artStartX) / cellSize).toInt() + 1).coerceAtMost(gridW - 1)
        val visibleTop   = (-artStartY / cellSize).toInt().coerceAtLeast(0)
        val visibleBottom = (((size.height - artStartY) / cellSize).toInt() + 1).coerceAtMost(gridH - 1)

        // 第一层：绘制颜色底色（无缝，不依赖边线）。
        for (row in visibleTop..visibleBottom) {
            for (col in visibleLeft..visibleRight) {
                val cellColor = state.cells[row * gridW + col]
                // Both edges of each cell are floored, so neighboring cells share the same pixel
                // edge and the fills meet without gaps or overlaps at fractional cell sizes.
                val l = floor(artStartX + col * cellSize)
                val t = floor(artStartY + row * cellSize)
                val r = floor(artStartX + (col + 1) * cellSize)
                val b = floor(artStartY + (row + 1) * cellSize)
                drawRect(
                    color = if (cellColor != 0) Color(cellColor) else Color.White,
                    topLeft = Offset(l, t),
                    size = Size(r - l, b - t),
                )
            }
        }

        // 网格线（叠在底色上，每格一条边框）
        val gridLinePath = Path()
        // Lines run from the left or top edge of the first visible cell to the far edge of the
        // last one, one line more than the number of visible rows or columns, so the outer border
        // of the visible block is included.
        for (row in visibleTop..visibleBottom + 1) {
            val ty = floor(artStartY + row * cellSize)
            gridLinePath.moveTo(floor(artStartX + visibleLeft * cellSize), ty)
            gridLinePath.lineTo(floor(artStartX + (visibleRight + 1) * cellSize), ty)
        }
        for (col in visibleLeft..visibleRight + 1) {
            val tx = floor(artStartX + col * cellSize)
            gridLinePath.moveTo(tx, floor(artStartY + visibleTop * cellSize))
            gridLinePath.lineTo(tx, floor(artStartY + (visibleBottom + 1) * cellSize))
        }
        // The 1.5 px stroke is centered on cell edges and uses a translucent black, so the lines
        // stay faint on the white fill of empty cells.
        drawPath(gridLinePath, color = Color(0x40000000.toInt()), style = Stroke(width = 1.5f))

        // 有色格子再画一遍，盖住网格线。
        for (row in visibleTop..visibleBottom) {
            for (col in visibleLeft..visibleRight) {
                val cellColor = state.cells[row * gridW + col]
                // Only colored cells are redrawn, covering the grid-line halves inside them;
                // between two colored cells the line disappears, while the half next to an empty
                // cell stays visible.
                if (cellColor != 0) {
                    val l = floor(artStartX + col * cellSize)
                    val t = floor(artStartY + row * cellSize)
                    val r = floor(artStartX + (col + 1) * cellSize)
                    val b = floor(artStartY + (row + 1) * cellSize)
                    drawRect(
                        color = Color(cellColor),
                        topLeft = Offset(l, t),
                        size = Size(r - l, b - t),
                    )
                }
            }
        }

        // Cell labels: draw the bead code only when cells are large enough to show it.
        if (cellSize >= 28f) {
            // One Paint object is made per frame and its size and color are set per cell below;
            // labels are drawn only from 28 px cells upward, where the text fits.
            val numPaint = android.graphics.Paint().apply {
                isAntiAlias = true
                typeface = android.graphics.Typeface.DEFAULT_BOLD
                textAlign = android.graphics.Paint.Align.CENTER
            }
            for (row in visibleTop..visibleBottom) {
                for (col in visibleLeft..visibleRight) {
                    val cellColor = state.cells[row * gridW + col]
                    if (cellColor == 0) continue
                    // Cells whose color has no exact bead match get no label.
                    val code = argbToBeadCode(cellColor) ?: continue
                    val fl = floor(artStartX + col * cellSize)
                    val ft = floor(artStartY + row * cellSize)
                    val fr = floor(artStartX + (col + 1) * cellSize)
                    val fb = floor(artStartY + (row + 1) * cellSize)
                    val cx = fl + (fr - fl) / 2f
                    val cy = ft + (fb - ft) / 2f
                    val bgLum = Color(cellColor).luminance()
                    // Text color is chosen from the cell's luminance: black above 0.4, white
                    // otherwise, and then drawn at alpha 180 so it blends a little with the cell.
                    val textColor = if (bgLum > 0.4f) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
                    // Text scales with the cell but stays between 8 and 18 px; for example a 40 px
                    // cell gives 11.2 px, and a 28 px cell gives 7.84 px, raised to 8.
                    val textSize = (cellSize * 0.28f).coerceIn(8f, 18f)
                    numPaint.textSize = textSize
                    numPaint.color = android.graphics.Color.argb(180,
                        android.graphics.Color.red(textColor),
                        android.graphics.Color.green(textColor),
                        android.graphics.Color.blue(textColor))
                    // drawText places text by its baseline, so the baseline is moved down by 0.35
                    // of the text size to put the glyphs roughly in the middle of the cell.
                    drawContext.canvas.nativeCanvas.drawText(code, cx, cy + textSize * 0.35f, numPaint)
                }
            }
        }

        // 画笔位置指示器（拖动涂色时显示在手指位置）
        // Paint indicator: draw selected color + white border + dark inner ring so it stays visible on any background.
        paintIndicatorPos?.let { pos ->
            val selectedArgb = state.selectedColor
            // Shows the brush color while painting; in eraser mode or with no color selected, a
            // neutral gray is used.
            val displayColor = if (selectedArgb != null && !state.isEraser()) {
                Color(selectedArgb)
            } else {
                // Eraser mode: use a neutral gray
                Color.LightGray
            }

            // The ring is 1.2 cells wide in radius, so it stays larger than the finger's cell at
            // any zoom; the white outer ring and dark inner ring are offset by 4 px each.
            val indicatorRadius = cellSize * 1.2f
            // White background ring so it does not disappear on dark or colored cells.
            drawCircle(color = Color.White, radius = indicatorRadius + 4f, center = pos, style = Stroke(width = 6f))
            // 当前颜色描边圆环
            drawCircle(color = displayColor, radius = indicatorRadius, center = pos, style = Stroke(width = 4f))
            // Dark inner ring for extra contrast.
            drawCircle(color = Color(0x80000000), radius = indicatorRadius - 4f, center = pos, style = Stroke(width = 2f))
        }
    }
}

// ── Palette bar：eraser + add color + scrollable recent colors ───────────────

@Composable
private fun PixelArtPaletteBar(
    recentColors: List<Int>,
    selectedColor: Int?,
    isEraser: Boolean,
    onSelectColor: (Int) -> Unit,
    onSelectEraser: () -> Unit,
    onOpenColorPicker: () -> Unit,
) {
    // The bar shows the eraser button, a divider, the add-color button and a scrolling row of
    // recent colors, and reports every choice through callbacks without changing any state itself.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 8.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 擦除工具按钮
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .border(
                        width = if (isEraser) 3.dp else 1.dp,
                        color = if (isEraser) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                        shape = CircleShape,
                    )
                    .clickable { onSelectEraser() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Default.Delete,
                    contentDescription = "橡皮擦",
                    modifier = Modifier.size(24.dp),
                    tint = if (isEraser) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            Spacer(Modifier.width(6.dp))
            // A thin vertical divider between the eraser button and the color controls.
            Box(Modifier.width(1.dp).height(40.dp).background(MaterialTheme.colorScheme.outlineVariant))
            Spacer(Modifier.width(6.dp))

            // 添加新颜色按钮（+）
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(14.dp))
                    .clickable { onOpenColorPicker() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Default.Add,
                    contentDescription = "选择颜色",
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }

            Spacer(Modifier.width(8.dp))

            // weight(1f) gives the recent-colors row all remaining width, so long color lists
            // scroll instead of pushing the buttons off screen.
            LazyRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // A swatch is highlighted only when its color equals the selected color and the
                // eraser is off, so no swatch stays highlighted while erasing.
                items(recentColors) { color ->
                    val isSelected = !isEraser && color == selectedColor
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(Color(color))
                            .border(
                                width = if (isSelected) 3.dp else 1.dp,
                                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                                shape = CircleShape,
                            )
                            .clickable { onSelectColor(color) },
                    )
                }
            }
        }
    }
}

// ── Helpers ───────────────────────────────────────────────────────────────────

internal fun pixelArtClampOffset(offset: Offset, scale: Float, canvasW: Float, canvasH: Float): Offset {
    // 平移上限：画布短边乘缩放的一半。
    val maxPan = min(canvasW, canvasH) * scale / 2f
    // Each axis may move at most half the shorter canvas side times the scale; for example a 1080
    // px wide canvas at scale 2 allows pan from −1080 to 1080 px.
    return Offset(
        offset.x.coerceIn(-maxPan, maxPan),
        offset.y.coerceIn(-maxPan, maxPan),
    )
}

/** 屏幕坐标 -> 格子坐标，返回 (row, col)。 */
internal fun pixelArtScreenToCell(
    pos: Offset, canvasW: Float, canvasH: Float,
    gridW: Int, gridH: Int, scale: Float, offset: Offset,
): Pair<Int, Int> {
    // Must match the layout math in PixelArtGrid's draw block; if the two differ, taps land on a
    // different cell than the one drawn under the finger.
    val cellSize = min(canvasW, canvasH) / max(gridW, gridH) * scale
    val artStartX = (canvasW - cellSize * gridW) / 2f + offset.x
    val artStartY = (canvasH - cellSize * gridH) / 2f + offset.y
    // toInt truncates toward zero, so points up to one cell left of or above the artwork still map
    // to index 0; farther points give negative indices, and points past the far edge give indices
    // at or beyond the grid size, with no clamping here. For example, with cells of 36 px starting
    // at (0, 390), the point (100, 400) gives col 2 and row 0.
    val col = ((pos.x - artStartX) / cellSize).toInt()
    val row = ((pos.y - artStartY) / cellSize).toInt()
    return row to col
}

/** 像素 ARGB -> 对应拼豆编码；没有精确匹配时返回 null。 */
private fun argbToBeadCode(argb: Int): String? {
    // Linear search through BEAD_COLORS for an exact ARGB match after converting each entry's argb
    // with toInt; it runs once for each labeled cell on every frame.
    return BEAD_COLORS.firstOrNull { it.argb.toInt() == argb }?.code
}

/**
 * 手绘网格位图构建，当前暂无调用点。
 */
private fun buildPixelArtBitmap(state: PixelArtState): Bitmap? {
    return buildPixelArtExportBitmap(state)
}
