/*
 * Builds one family row from the name at index in items. Its count is the size of that family's
 * index list, and its preview is built from the first five indices looked up in palette. A tap
 * passes the family name to onFamilySelected.
 */
package com.lormetor.library.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun FamilyPickerSheetFamilyItem(
    items: List<String>,
    index: Int,
    selectedFamily: String?,
    familyGroups: Map<String, List<Int>>,
    palette: List<Int>,
    onFamilySelected: (String?) -> Unit
) {
    // index must be valid for items, because items[index] throws otherwise.
    val familyName = items[index]
    val isSelected = selectedFamily == familyName
    // A name missing from familyGroups gives count 0 and no swatches instead of failing.
    val colorsInFamily = familyGroups[familyName] ?: emptyList()
    // Up to five swatches from the family's palette entries
    val previewColors = colorsInFamily.take(5).map { idx ->
        val c = palette.getOrNull(idx) ?: 0
        // An index outside palette falls back to 0, which gives black. Only red, green and blue
        // are copied, so every swatch is opaque; 0x80FF0000 becomes opaque red.
        androidx.compose.ui.graphics.Color(
            android.graphics.Color.red(c),
            android.graphics.Color.green(c),
            android.graphics.Color.blue(c)
        )
    }
    // Keyed on both callback and name, so a row that now shows another family gets a fresh lambda.
    FamilyPickerItem(
        familyName = familyName,
        totalCount = colorsInFamily.size,
        previewColors = previewColors,
        isSelected = isSelected,
        isAll = false,
        onClick = remember(onFamilySelected, familyName) { { onFamilySelected(familyName) } }
    )
}
