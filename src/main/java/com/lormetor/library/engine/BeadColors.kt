package com.lormetor.library.engine

/** One bead of the palette: its code (series letter + number) and its opaque ARGB value. */
data class BeadColor(val code: String, val argb: Long) {
    /** Colour family of the bead, from the series letter of its code. */
    val family: String get() = BEAD_FAMILIES[code.first()] ?: "其他"
}

/** Series letter -> family name, in the order the family picker lists them. */
val BEAD_FAMILIES: Map<Char, String> = linkedMapOf(
    'A' to "黑白灰", 'B' to "红色系", 'C' to "橙色系", 'D' to "黄色系",
    'E' to "绿色系", 'F' to "蓝色系", 'G' to "紫粉色系", 'H' to "棕肤色系",
)

/** The bead palette every puzzle is quantized to: eight series of six shades, light to dark. */
val BEAD_COLORS: List<BeadColor> = listOf(
    "A" to longArrayOf(0xFFFFFFFF, 0xFFD6D6D6, 0xFFA8A8A8, 0xFF767676, 0xFF434343, 0xFF141414),
    "B" to longArrayOf(0xFFFFC9C4, 0xFFFF8076, 0xFFE8402F, 0xFFC42A22, 0xFF8F1C1A, 0xFF581015),
    "C" to longArrayOf(0xFFFFE2B8, 0xFFFFB756, 0xFFFF9410, 0xFFF27A0C, 0xFFD9560A, 0xFF9E4208),
    "D" to longArrayOf(0xFFFFF8C8, 0xFFFFF07A, 0xFFFFE83C, 0xFFF8D52A, 0xFFEBA91E, 0xFFBC8A06),
    "E" to longArrayOf(0xFFDDEFC8, 0xFFB0D884, 0xFF7EB646, 0xFF47A046, 0xFF2C7A30, 0xFF1A4A1E),
    "F" to longArrayOf(0xFFB6E4FA, 0xFF52C0F2, 0xFF0AA6EE, 0xFF2286E0, 0xFF1662BA, 0xFF0E2E6A),
    "G" to longArrayOf(0xFFF9BED2, 0xFFF0648E, 0xFFD41E5E, 0xFFCD96D6, 0xFF8C2AA6, 0xFF4A1688),
    "H" to longArrayOf(0xFFFAE2CE, 0xFFE6BA8E, 0xFFC48A58, 0xFFA0552E, 0xFF6C4C40, 0xFF3E2824),
).flatMap { (series, shades) -> shades.mapIndexed { i, argb -> BeadColor("$series${i + 1}", argb) } }
