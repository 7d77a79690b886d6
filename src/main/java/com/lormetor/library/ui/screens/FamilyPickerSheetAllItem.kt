/*
 * Renders the top row of the family picker: an entry with a fixed label whose count totals every
 * family's palette indices and whose tap clears the selection by passing null, then a faint
 * divider with 6dp of space above and below.
 */
package com.lormetor.library.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.FamilyPickerSheetAllItem(
    selectedFamily: String?,
    familyGroups: Map<String, List<Int>>,
    onFamilySelected: (String?) -> Unit
) {
    // A null selection is the all state, so this row is highlighted exactly when no family is
    // chosen.
    val isAllSelected = selectedFamily == null
    // The count adds list sizes, so groups of 3 and 4 give 7. The click lambda is remembered per
    // callback, so the row gets the same instance across recompositions.
    FamilyPickerItem(
        familyName = "全部色系",
        totalCount = familyGroups.values.sumOf { it.size },
        previewColors = emptyList(),
        isSelected = isAllSelected,
        isAll = true,
        onClick = remember(onFamilySelected) { { onFamilySelected(null) } }
    )
    Spacer(modifier = Modifier.height(6.dp))
    HorizontalDivider(
        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
    )
    Spacer(modifier = Modifier.height(6.dp))
}
