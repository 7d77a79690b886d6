package com.lormetor.library.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.lormetor.library.AppSettings
import com.lormetor.library.engine.PuzzleState
import kotlin.math.floor
import kotlin.math.min

// ── Main screen ───────────────────────────────────────────────────────────────

/**
 * Paint by number: pick a colour in the palette bar, tap or drag over cells to place it. Each
 * finished stroke calls [onStrokeCommitted], and [onComplete] when it made the puzzle complete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PuzzleScreen(
    puzzleState: PuzzleState,
    onComplete: () -> Unit,
    onBack: () -> Unit,
    onSaveResult: () -> Unit,
    onStrokeCommitted: () -> Unit = {},
) {
    // Placements are not Compose state; bumping this redraws the grid, progress and palette.
    var updateTrigger by remember { mutableIntStateOf(0) }
    var selectedColor by remember(puzzleState) { mutableIntStateOf(puzzleState.paletteOrder.firstOrNull() ?: 0) }
    val showFamilyPicker = remember { mutableStateOf(false) }
    val selectedFamily = remember { mutableStateOf<String?>(null) }
    val showShoppingList = remember { mutableStateOf(false) }
    val showSettings = remember { mutableStateOf(false) }
    val checkedStates = remember { mutableStateMapOf<Int, Boolean>() }
    val families = puzzleState.colorFamilies
    // Display number of each palette index: its position in paletteOrder + 1.
    val numbers = remember(puzzleState) { puzzleState.paletteOrder.withIndex().associate { (i, c) -> c to i + 1 } }
    val labelOf = { index: Int ->
        if (AppSettings.showBeadCodes) puzzleState.beadCodes?.getOrNull(index) ?: "${numbers[index]}"
        else "${numbers[index] ?: index + 1}"
    }

    BackHandler(onBack = onBack)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { PuzzleProgressLabel(puzzleState, remember(updateTrigger) { puzzleState.progressPercent }).Content() },
                navigationIcon = { PuzzleBackButton(onBack).Content() },
                actions = {
                    with(
                        PuzzleTopBarActions(
                            families.keys.toList(), onSaveResult, showFamilyPicker, selectedFamily,
                            showShoppingList, showSettings
                        )
                    ) { Content() }
                },
            )
        },
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            PuzzleGrid(
                state = puzzleState,
                updateTrigger = updateTrigger,
                selectedColor = selectedColor,
                labelOf = labelOf,
                modifier = Modifier.fillMaxWidth().weight(1f),
                onCellTap = { col, row ->
                    puzzleState.placeColor(col, row, selectedColor).also { if (it) updateTrigger++ }
                },
                onStrokeEnd = {
                    onStrokeCommitted()
                    if (puzzleState.isComplete) onComplete()
                },
            )
            PuzzlePaletteBar(
                state = puzzleState,
                colors = selectedFamily.value?.let { families[it] } ?: puzzleState.paletteOrder,
                selectedColor = selectedColor,
                updateTrigger = updateTrigger,
                numbers = numbers,
                labelOf = labelOf,
                onSelect = { selectedColor = it },
            )
        }
    }

    if (showFamilyPicker.value) {
        val onFamilySelected = { family: String? ->
            selectedFamily.value = family
            showFamilyPicker.value = false
            // Keep a colour of the picked family selected.
            val shown = family?.let { families[it] }
            if (shown != null && selectedColor !in shown) shown.firstOrNull()?.let { selectedColor = it }
        }
        val names = families.keys.toList()
        ModalBottomSheet(onDismissRequest = { showFamilyPicker.value = false }) {
            LazyColumn(contentPadding = PaddingValues(16.dp)) {
                item { FamilyPickerSheetAllItem(selectedFamily.value, families, onFamilySelected) }
                items(names.size) { index ->
                    FamilyPickerSheetFamilyItem(names, index, selectedFamily.value, families, puzzleState.palette, onFamilySelected)
                }
            }
        }
    }

    if (showShoppingList.value) {
        ModalBottomSheet(onDismissRequest = { showShoppingList.value = false }) {
            Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp)) {
                with(ShoppingListSheetContent(puzzleState, checkedStates)) { Content() }
            }
        }
    }

    if (showSettings.value) {
        ModalBottomSheet(onDismissRequest = { showSettings.value = false }) {
            Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                SettingRow("显示色号", AppSettings.showNumbers) { AppSettings.showNumbers = it }
                SettingRow("用拼豆色号代码代替数字", AppSettings.showBeadCodes) { AppSettings.showBeadCodes = it }
            }
        }
    }
}

@Composable
private fun SettingRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

// ── Puzzle grid ───────────────────────────────────────────────────────────────

@Composable
private fun PuzzleGrid(
    state: PuzzleState,
    updateTrigger: Int,
    selectedColor: Int,
    labelOf: (Int) -> String,
    modifier: Modifier,
    onCellTap: (col: Int, row: Int) -> Boolean,
    onStrokeEnd: () -> Unit,
) {
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val paintIndicatorPos = remember { mutableStateOf<Offset?>(null) }
    // The gesture coroutine starts once; these give it the latest callbacks.
    val currentOnCellTap by rememberUpdatedState(onCellTap)
    val currentOnStrokeEnd by rememberUpdatedState(onStrokeEnd)

    Canvas(
        modifier = modifier
            .clipToBounds()
            .semantics { contentDescription = "拼豆网格" }
            .pointerInput(state) {
                awaitEachGesture {
                    // One gesture is one stroke; it is committed only when it changed a cell.
                    var changed = false
                    detectPuzzlePaint(
                        state.gridSize,
                        { col, row -> if (currentOnCellTap(col, row)) changed = true },
                        paintIndicatorPos, scale, offset,
                    )
                    if (changed) currentOnStrokeEnd()
                }
            },
    ) {
        @Suppress("UNUSED_EXPRESSION") updateTrigger
        val n = state.gridSize
        val cellSize = min(size.width, size.height) / n * scale.floatValue
        val startX = (size.width - cellSize * n) / 2f + offset.value.x
        val startY = (size.height - cellSize * n) / 2f + offset.value.y
        val textPaint = android.graphics.Paint().apply {
            isAntiAlias = true
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            textAlign = android.graphics.Paint.Align.CENTER
            textSize = (cellSize * 0.4f).coerceIn(8f, 28f)
        }
        for (row in 0 until n) {
            for (col in 0 until n) {
                val target = state.targetAt(col, row)
                // A preview puzzle shows its pattern already in place.
                val placed = if (state.isPrefilled) target else state.userColorAt(col, row)
                val l = floor(startX + col * cellSize)
                val t = floor(startY + row * cellSize)
                val fill = when {
                    placed != PuzzleState.EMPTY -> Color(state.palette[placed])
                    // Empty cells of the selected colour are tinted so they are easy to find.
                    target == selectedColor -> Color(state.palette[target]).copy(alpha = 0.3f)
                    else -> Color.White
                }
                drawRect(fill, Offset(l, t), Size(floor(startX + (col + 1) * cellSize) - l, floor(startY + (row + 1) * cellSize) - t))
                // Cells still to do (empty or wrong) show the number or code of their colour.
                if (AppSettings.showNumbers && placed != target && cellSize >= 12f) {
                    textPaint.color = if (placed != PuzzleState.EMPTY && fill.luminance() < 0.4f)
                        android.graphics.Color.WHITE else android.graphics.Color.DKGRAY
                    drawContext.canvas.nativeCanvas.drawText(
                        labelOf(target), l + cellSize / 2f, t + cellSize / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint
                    )
                }
            }
        }
        // Where the finger paints, ringed in the selected colour.
        paintIndicatorPos.value?.let { pos ->
            drawCircle(Color.White, radius = cellSize * 1.2f + 4f, center = pos, style = Stroke(width = 6f))
            drawCircle(Color(state.palette[selectedColor]), radius = cellSize * 1.2f, center = pos, style = Stroke(width = 4f))
        }
    }
}

// ── Palette bar ───────────────────────────────────────────────────────────────

@Composable
private fun PuzzlePaletteBar(
    state: PuzzleState,
    colors: List<Int>,
    selectedColor: Int,
    updateTrigger: Int,
    numbers: Map<Int, Int>,
    labelOf: (Int) -> String,
    onSelect: (Int) -> Unit,
) {
    Surface(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surface, shadowElevation = 8.dp) {
        LazyRow(contentPadding = PaddingValues(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(colors) { index ->
                val color = Color(state.palette[index])
                val isSelected = index == selectedColor
                Column(
                    modifier = Modifier
                        .semantics { contentDescription = "颜色 ${numbers[index]}" }
                        .clickable { onSelect(index) },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(color)
                            .border(
                                width = if (isSelected) 3.dp else 1.dp,
                                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                                shape = CircleShape,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            labelOf(index),
                            color = if (color.luminance() > 0.4f) Color.Black else Color.White,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                    // Placed of needed, refreshed with each placement.
                    Text(
                        remember(updateTrigger, index) { "${state.placedForColor(index)}/${state.totalForColor(index)}" },
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}

// ── Helpers ───────────────────────────────────────────────────────────────────

/** What one touch on the puzzle grid turned out to be: undecided at first, then paint, pan or zoom. */
internal enum class GestureMode { UNDECIDED, PAINTING, PANNING, ZOOMING }

/**
 * Screen position -> (col, row). The grid fits the shorter side at scale 1, centred, moved by
 * [gridOffset]; positions outside give indices outside 0 until gridSize.
 */
internal fun screenToCell(
    offset: Offset, canvasWidth: Float, canvasHeight: Float,
    gridSize: Int, scale: Float, gridOffset: Offset,
): Pair<Int, Int> {
    val cellSize = min(canvasWidth, canvasHeight) / gridSize * scale
    val startX = (canvasWidth - cellSize * gridSize) / 2f + gridOffset.x
    val startY = (canvasHeight - cellSize * gridSize) / 2f + gridOffset.y
    return floor((offset.x - startX) / cellSize).toInt() to floor((offset.y - startY) / cellSize).toInt()
}

/** Keeps the grid within half the zoomed shorter side of the centre on each axis. */
internal fun clampOffset(offset: Offset, scale: Float, canvasWidth: Float, canvasHeight: Float): Offset {
    val maxPan = min(canvasWidth, canvasHeight) * scale / 2f
    return Offset(offset.x.coerceIn(-maxPan, maxPan), offset.y.coerceIn(-maxPan, maxPan))
}
