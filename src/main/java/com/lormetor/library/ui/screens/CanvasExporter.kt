/*
 * Renders export images as ARGB bitmaps: a grid of colored cells on the left and a legend panel
 * 16px to its right. It handles either a PuzzleState, whose cells are palette indexes, or a
 * PixelArtState, whose cells are raw ARGB colors. Each public builder picks a cell size, counts
 * the colors in use, allocates a white bitmap, draws the grid and then the legend. Both legend
 * drawers share the background, swatch-row and paint-factory helpers. Nothing is shared between
 * calls, since every Paint is created per call, and any Throwable during building turns into a
 * null result.
 */
package com.lormetor.library.ui.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.Log

import com.lormetor.library.engine.BEAD_COLORS
import com.lormetor.library.engine.PixelArtState
import com.lormetor.library.engine.PuzzleState

// ─── 常量 ─────────────────────────────────────────────────────────────────────

private const val TAG = "CanvasExporter"

/**
 * Legend geometry in pixels: a panel with n entries needs n × 40 + 48 + 12 pixels of height, so 5
 * colors need 260.
 */
private const val LEGEND_WIDTH   = 220
private const val LEGEND_ROW_H   = 40
private const val LEGEND_SWATCH  = 28
private const val LEGEND_PAD     = 12
private const val LEGEND_TITLE_H = 48
private const val GRID_LINE_WIDTH = 1f
private const val CELL_GAP       = 2f
/**
 * Upper bounds for cell size and grid extent, applied in the builders below.
 */
private const val CELL_PX_IDEAL  = 48
private const val MAX_GRID_PX    = 2400
private const val CANVAS_LEGEND_GAP = 16

// ─── 工具函数 ─────────────────────────────────────────────────────────────────

private fun paletteRgbToArgb(rgb: Int): Int {
    // Reads the palette value as 0xRRGGBB and ignores any high byte, giving an opaque color:
    // 0x12FF8000 becomes 0xFFFF8000.
    val r = (rgb shr 16) and 0xFF
    val g = (rgb shr 8)  and 0xFF
    val b =  rgb         and 0xFF
    return Color.rgb(r, g, b)
}

/**
 * Weighs the channels by perceived luminance and chooses dark text on bright cells and light text
 * on dark ones. Pure yellow (255, 255, 0) scores about 226, so it gets black at alpha 210, while
 * navy gets white at alpha 230.
 */
private fun textColorFor(argb: Int): Int {
    val lum = Color.red(argb)   * 0.299 +
              Color.green(argb) * 0.587 +
              Color.blue(argb)  * 0.114
    val v = if (lum > 128) 0 else 255
    val alpha = if (lum > 128) 210 else 230
    return Color.argb(alpha, v, v, v)
}

/**
 * Starts at 45% of the cell and shrinks for longer labels so they fit. A 24px cell with the label
 * "A12" gives 10.8 × 0.88 ≈ 9.5, and the size never drops below 6.
 */
private fun labelFontSize(cellPx: Int, labelLength: Int): Float {
    var fs = cellPx * 0.45f
    if (labelLength >= 4) fs *= 0.78f
    else if (labelLength == 3) fs *= 0.88f
    return fs.coerceAtLeast(6f)
}

// ─── 拼豆图纸导出 ─────────────────────────────────────────────────────────────

fun buildPuzzleExportBitmap(
    state: PuzzleState,
    colorDisplayNumbers: Map<Int, Int>
): Bitmap? {
    // Catching Throwable rather than Exception also turns a failed large allocation into null
    // instead of a crash.
    return try {
        val gridSize = state.gridSize
        // The cell is 48px unless the grid would pass 2400px, and it is never under 8px. A
        // 100-cell grid gives min(48, 24) = 24px. A 400-cell grid gives 6, raised to 8, so that
        // grid is 3200px wide.
        val cellPx   = minOf(CELL_PX_IDEAL, MAX_GRID_PX / gridSize.coerceAtLeast(1)).coerceAtLeast(8)
        val gridPx   = gridSize * cellPx

        // 统计颜色使用情况
        val colorCounts = IntArray(state.palette.size)
        // Every target color is used as a palette index, so an index outside the palette throws
        // here and the builder returns null.
        state.targetColors.forEach { colorCounts[it]++ }
        // Legend order follows paletteOrder and keeps only indexes used at least once; used
        // indexes missing from paletteOrder get no legend row.
        val usedIndices = state.paletteOrder.filter { colorCounts[it] > 0 }

        val legendHeight = usedIndices.size * LEGEND_ROW_H + LEGEND_TITLE_H + LEGEND_PAD
        val bitmapW = gridPx + CANVAS_LEGEND_GAP + LEGEND_WIDTH
        // The bitmap is tall enough for whichever is taller, the grid or the legend, and its width
        // is the grid plus the 16px gap plus the 220px panel.
        val bitmapH = maxOf(gridPx, legendHeight)

        // Estimates the size at 4 bytes per pixel, and the integer division rounds it down to
        // whole megabytes.
        Log.d(TAG, "buildPuzzleExportBitmap: gridSize=$gridSize cellPx=$cellPx bitmap=${bitmapW}x${bitmapH} (~${bitmapW*bitmapH*4/1024/1024}MB)")

        val bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The white fill is what shows in the gaps between inset cells.
        canvas.drawColor(Color.WHITE)

        drawPuzzleGrid(canvas, state, colorDisplayNumbers, gridSize, gridPx, cellPx)
        drawLegend(
            canvas    = canvas,
            left      = gridPx + CANVAS_LEGEND_GAP,
            top       = 0,
            entries   = usedIndices,
            palette   = state.palette,
            beadCodes = state.beadCodes,
            colorDisplayNumbers = colorDisplayNumbers,
            colorCounts = colorCounts,
            title     = "色板图例"
        )

        bitmap
    } catch (e: Throwable) {
        Log.e(TAG, "buildPuzzleExportBitmap failed", e)
        null
    }
}

private fun drawPuzzleGrid(
    canvas: Canvas,
    state: PuzzleState,
    colorDisplayNumbers: Map<Int, Int>,
    gridSize: Int,
    gridPx: Int,
    cellPx: Int
) {
    // Each cell rectangle is inset by this gap on every side, 2px for cells of 16px or more and
    // 1px otherwise, so grid lines fall on white seams.
    val gap  = if (cellPx >= 16) CELL_GAP else 1f
    val fillPaint      = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    val bevelLight     = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(60, 255, 255, 255)
        style = android.graphics.Paint.Style.FILL
    }
    val gridLinePaint  = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(60, 0, 0, 0)
        strokeWidth = GRID_LINE_WIDTH
        style = android.graphics.Paint.Style.STROKE
    }
    val textPaint      = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        typeface = android.graphics.Typeface.DEFAULT_BOLD
        textAlign = android.graphics.Paint.Align.CENTER
    }

    // 1. 色块底色
    for (row in 0 until gridSize) {
        for (col in 0 until gridSize) {
            // Cells are stored row-major, with gridSize entries per row.
            val colorIndex = state.targetColors[row * gridSize + col]
            val argb = paletteRgbToArgb(state.palette[colorIndex])
            val left = col * cellPx + gap
            val top  = row * cellPx + gap
            val right  = (col + 1) * cellPx - gap
            val bottom = (row + 1) * cellPx - gap
            fillPaint.color = argb
            canvas.drawRect(left, top, right, bottom, fillPaint)

            // Adds a translucent white triangle in the top-right corner as a highlight. Its legs
            // are a quarter of the inset width, so a 48px cell has an inset width of 44 and legs
            // of 11.
            if (cellPx >= 16) {
                val bSize = (cellPx - gap * 2) * 0.25f
                val path = android.graphics.Path().apply {
                    moveTo(right - bSize, top)
                    lineTo(right, top)
                    lineTo(right, top + bSize)
                    close()
                }
                canvas.drawPath(path, bevelLight)
            }
        }
    }

    // 2. 网格线
    for (i in 0..gridSize) {
        canvas.drawLine(
            (i * cellPx).toFloat(), 0f, (i * cellPx).toFloat(), gridPx.toFloat(), gridLinePaint
        )
        canvas.drawLine(
            0f, (i * cellPx).toFloat(), gridPx.toFloat(), (i * cellPx).toFloat(), gridLinePaint
        )
    }

    // 3. 色号标签（cellPx >= 8 时才显示）
    if (cellPx < 8) return
    for (row in 0 until gridSize) {
        for (col in 0 until gridSize) {
            val colorIndex = state.targetColors[row * gridSize + col]
            val argb = paletteRgbToArgb(state.palette[colorIndex])
            // The label is the bead code at colorIndex when beadCodes exists and holds that index.
            // Otherwise it is the mapped display number, or else the 1-based index. With no bead
            // codes and no mapping, index 4 shows "5".
            val label = state.beadCodes?.getOrElse(colorIndex) {
                (colorDisplayNumbers[colorIndex] ?: (colorIndex + 1)).toString()
            } ?: (colorDisplayNumbers[colorIndex] ?: (colorIndex + 1)).toString()
            val cx = col * cellPx + cellPx / 2f
            val cy = row * cellPx + cellPx / 2f
            textPaint.color   = textColorFor(argb)
            textPaint.textSize = labelFontSize(cellPx, label.length)
            // 垂直居中（baseline 修正）
            val baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2f
            canvas.drawText(label, cx, baseline, textPaint)
        }
    }
}

// ─── 像素画导出 ───────────────────────────────────────────────────────────────

fun buildPixelArtExportBitmap(state: PixelArtState): Bitmap? {
    return try {
        val w = state.width
        val h = state.height

        val maxDim  = maxOf(w, h)
        // Sizing uses the longer side so both dimensions stay within the same cap; a 60×120 image
        // gets 20px cells.
        val cellPx  = minOf(CELL_PX_IDEAL, MAX_GRID_PX / maxDim.coerceAtLeast(1)).coerceAtLeast(8)
        val gridW   = w * cellPx
        val gridH   = h * cellPx

        // 统计使用到的颜色
        val usedColors = mutableMapOf<Int, Int>()
        // Counts cells per distinct ARGB value, skipping transparent cells. mutableMapOf keeps
        // insertion order, so keys follow first appearance in a row-major scan.
        state.cells.forEach { c -> if (c != Color.TRANSPARENT) usedColors[c] = (usedColors[c] ?: 0) + 1 }
        // Numbers the colors 1, 2, 3… in that first-appearance order, which is also the legend row
        // order.
        val colorNumbers = usedColors.keys.mapIndexed { i, c -> c to (i + 1) }.toMap()

        val legendHeight = usedColors.size * LEGEND_ROW_H + LEGEND_TITLE_H + LEGEND_PAD
        val bitmapW = gridW + CANVAS_LEGEND_GAP + LEGEND_WIDTH
        val bitmapH = maxOf(gridH, legendHeight)

        Log.d(TAG, "buildPixelArtExportBitmap: ${w}x${h} cellPx=$cellPx bitmap=${bitmapW}x${bitmapH} (~${bitmapW*bitmapH*4/1024/1024}MB)")

        val bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        drawPixelArtGrid(canvas, state, colorNumbers, w, h, gridW, gridH, cellPx)
        drawPixelArtLegend(canvas, gridW + CANVAS_LEGEND_GAP, 0, usedColors, colorNumbers)

        bitmap
    } catch (e: Throwable) {
        Log.e(TAG, "buildPixelArtExportBitmap failed", e)
        null
    }
}

private fun drawPixelArtGrid(
    canvas: Canvas,
    state: PixelArtState,
    colorNumbers: Map<Int, Int>,
    cols: Int, rows: Int,
    gridW: Int, gridH: Int,
    cellPx: Int
) {
    val gap      = if (cellPx >= 16) CELL_GAP else 1f
    val fillPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    // Transparent cells are painted light grey instead of left white, so empty positions remain
    // visible.
    val bgEmpty  = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(255, 240, 240, 240) }
    val gridLine = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(60, 0, 0, 0)
        strokeWidth = GRID_LINE_WIDTH
        style = android.graphics.Paint.Style.STROKE
    }
    val textPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        typeface = android.graphics.Typeface.DEFAULT_BOLD
        textAlign = android.graphics.Paint.Align.CENTER
    }

    for (row in 0 until rows) {
        for (col in 0 until cols) {
            // Cells are indexed row-major, with cols entries per row.
            val color = state.cells[row * cols + col]
            val left  = col * cellPx + gap
            val top   = row * cellPx + gap
            val right = (col + 1) * cellPx - gap
            val bottom= (row + 1) * cellPx - gap
            if (color == Color.TRANSPARENT) {
                canvas.drawRect(left, top, right, bottom, bgEmpty)
            } else {
                fillPaint.color = color
                canvas.drawRect(left, top, right, bottom, fillPaint)
            }
        }
    }

    for (i in 0..cols) canvas.drawLine((i * cellPx).toFloat(), 0f, (i * cellPx).toFloat(), gridH.toFloat(), gridLine)
    for (i in 0..rows) canvas.drawLine(0f, (i * cellPx).toFloat(), gridW.toFloat(), (i * cellPx).toFloat(), gridLine)

    if (cellPx < 8) return
    for (row in 0 until rows) {
        for (col in 0 until cols) {
            val color = state.cells[row * cols + col]
            if (color == Color.TRANSPARENT) continue
            // Transparent cells and colors without a number get no label.
            val num = colorNumbers[color] ?: continue
            // A color that equals a BEAD_COLORS entry shows that entry's code; otherwise it shows
            // its number. This linear search runs once per labeled cell.
            val label = BEAD_COLORS.firstOrNull { it.argb.toInt() == color }?.code ?: num.toString()
            val cx = col * cellPx + cellPx / 2f
            val cy = row * cellPx + cellPx / 2f
            textPaint.color = textColorFor(color)
            textPaint.textSize = labelFontSize(cellPx, label.length)
            val baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2f
            canvas.drawText(label, cx, baseline, textPaint)
        }
    }
}

// ─── 图例绘制（通用）──────────────────────────────────────────────────────────

private fun drawLegend(
    canvas: Canvas,
    left: Int,
    top: Int,
    entries: List<Int>,             // 颜色索引列表
    palette: List<Int>,
    beadCodes: List<String>?,
    colorDisplayNumbers: Map<Int, Int>,
    colorCounts: IntArray,
    title: String
) {
    // The panel background reaches at least the full bitmap height, so it fills the side column
    // even when the grid is taller than the list.
    val bgHeight = maxOf(entries.size * LEGEND_ROW_H + LEGEND_TITLE_H + LEGEND_PAD, canvas.height)
    drawLegendBackground(canvas, left, top, bgHeight, title)

    val labelPaint     = makeLabelPaint()
    val countPaint     = makeCountPaint()
    val swatchPaint    = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    val swatchBorderPaint = makeSwatchBorderPaint()

    // Row positions come from the rank: rowTop = top + 48 + rank × 40, so rank 2 has its top at
    // 128 and its center at 148.
    entries.forEachIndexed { rank, colorIndex ->
        val rowTop = top + LEGEND_TITLE_H + rank * LEGEND_ROW_H
        val centerY = rowTop + LEGEND_ROW_H / 2f
        val argb = paletteRgbToArgb(palette[colorIndex])
        // Uses the same fallback chain as the grid labels so that legend entries match the cell
        // text.
        val label = beadCodes?.getOrElse(colorIndex) {
            (colorDisplayNumbers[colorIndex] ?: colorIndex + 1).toString()
        } ?: (colorDisplayNumbers[colorIndex] ?: colorIndex + 1).toString()
        drawSwatchRow(
            canvas, left, centerY, argb,
            label, "${colorCounts[colorIndex]}颗",
            swatchPaint, swatchBorderPaint, labelPaint, countPaint
        )
    }
}

// ─── 像素画图例绘制 ──────────────────────────────────────────────────────────

private fun drawPixelArtLegend(
    canvas: Canvas,
    left: Int,
    top: Int,
    usedColors: Map<Int, Int>,
    colorNumbers: Map<Int, Int>
) {
    // The list keeps the map's first-appearance order, which lines up with the numbers assigned in
    // colorNumbers.
    val entries = usedColors.entries.toList()
    val bgHeight = maxOf(entries.size * LEGEND_ROW_H + LEGEND_TITLE_H + LEGEND_PAD, canvas.height)
    drawLegendBackground(canvas, left, top, bgHeight, "色板图例")

    val labelPaint     = makeLabelPaint()
    val countPaint     = makeCountPaint()
    val swatchPaint    = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    val swatchBorderPaint = makeSwatchBorderPaint()

    entries.forEachIndexed { rank, (color, count) ->
        val rowTop = top + LEGEND_TITLE_H + rank * LEGEND_ROW_H
        val centerY = rowTop + LEGEND_ROW_H / 2f
        // Unmatched colors show "No." plus their number, while their grid cells show the bare
        // number.
        val label = BEAD_COLORS.firstOrNull { it.argb.toInt() == color }?.code ?: "No.${colorNumbers[color] ?: 0}"
        drawSwatchRow(
            canvas, left, centerY, color,
            label, "${count}格",
            swatchPaint, swatchBorderPaint, labelPaint, countPaint
        )
    }
}

// ─── 图例背景 + 标题 ──────────────────────────────────────────────────────────

private fun drawLegendBackground(
    canvas: Canvas, left: Int, top: Int, drawH: Int, title: String
) {
    val bgPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(255, 248, 248, 248)
    }
    val borderPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(40, 0, 0, 0)
        style = android.graphics.Paint.Style.STROKE
        strokeWidth = 1f
    }
    val titlePaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(220, 30, 30, 30)
        textSize = 22f
        typeface = android.graphics.Typeface.DEFAULT_BOLD
        textAlign = android.graphics.Paint.Align.LEFT
    }
    val dividerPaint = android.graphics.Paint().apply {
        color = Color.argb(40, 0, 0, 0)
        strokeWidth = 1f
    }

    // The fill and the border stroke cover the same rectangle, with the border drawn second so it
    // stays visible.
    canvas.drawRect(left.toFloat(), top.toFloat(), (left + LEGEND_WIDTH).toFloat(), (top + drawH).toFloat(), bgPaint)
    canvas.drawRect(left.toFloat(), top.toFloat(), (left + LEGEND_WIDTH).toFloat(), (top + drawH).toFloat(), borderPaint)
    // The title baseline sits 14px above the divider at top + 48.
    canvas.drawText(title, (left + LEGEND_PAD).toFloat(), (top + LEGEND_TITLE_H - 14f), titlePaint)
    canvas.drawLine(left.toFloat(), (top + LEGEND_TITLE_H).toFloat(), (left + LEGEND_WIDTH).toFloat(), (top + LEGEND_TITLE_H).toFloat(), dividerPaint)
}

// ─── 单行色板条目绘制 ─────────────────────────────────────────────────────────

private fun drawSwatchRow(
    canvas: Canvas,
    left: Int,
    rowCenterY: Float,
    argb: Int,
    label: String,
    subLabel: String,
    swatchPaint: android.graphics.Paint,
    swatchBorderPaint: android.graphics.Paint,
    labelPaint: android.graphics.Paint,
    countPaint: android.graphics.Paint
) {
    // Draws a 28px square, 12px in from the panel edge and centered on the row's middle; in the
    // 40px row this leaves 6px above and below.
    val swatchLeft = left + LEGEND_PAD.toFloat()
    val swatchTop  = rowCenterY - LEGEND_SWATCH / 2f
    val swatchRight = swatchLeft + LEGEND_SWATCH
    val swatchBottom = swatchTop + LEGEND_SWATCH
    swatchPaint.color = argb
    canvas.drawRoundRect(RectF(swatchLeft, swatchTop, swatchRight, swatchBottom), 4f, 4f, swatchPaint)
    // The translucent outline is drawn over the fill so light colors stay distinct from the panel
    // background.
    canvas.drawRoundRect(RectF(swatchLeft, swatchTop, swatchRight, swatchBottom), 4f, 4f, swatchBorderPaint)

    val textX = swatchRight + LEGEND_PAD
    // The label is centered on the row and lifted 2px. The count line below it has its center 16px
    // lower, keeping both inside the 40px row.
    val labelY = rowCenterY - (labelPaint.ascent() + labelPaint.descent()) / 2f - 2f
    canvas.drawText(label, textX, labelY, labelPaint)

    val subY = rowCenterY - (countPaint.ascent() + countPaint.descent()) / 2f + 16f
    canvas.drawText(subLabel, textX, subY, countPaint)
}

// ─── Paint 工厂 ───────────────────────────────────────────────────────────────

private fun makeLabelPaint() = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
    // New Paint instances are built for each legend so that paint state does not carry over
    // between exports.
    color = Color.argb(200, 40, 40, 40)
    textSize = 18f
    typeface = android.graphics.Typeface.DEFAULT_BOLD
    textAlign = android.graphics.Paint.Align.LEFT
}

private fun makeCountPaint() = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.argb(160, 80, 80, 80)
    textSize = 15f
    typeface = android.graphics.Typeface.DEFAULT
    textAlign = android.graphics.Paint.Align.LEFT
}

private fun makeSwatchBorderPaint() = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.argb(60, 0, 0, 0)
    style = android.graphics.Paint.Style.STROKE
    strokeWidth = 1f
}
