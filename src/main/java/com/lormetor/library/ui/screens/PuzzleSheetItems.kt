/*
 * Compose rows for a bead-puzzle sheet: a tappable family-picker row, a shopping-list row with a
 * check box, and a faint divider. Both rows hold no state of their own. The caller passes
 * selection and check state in and gets taps back through the lambdas, so a row changes only when
 * the caller's state changes. Every colour and text style is read from the current MaterialTheme,
 * so these must be called inside one.
 */
package com.lormetor.library.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** One row of the family picker: swatches, name and colour count; the selected row is tinted. */
@Composable
internal fun FamilyPickerItem(
    familyName: String,
    totalCount: Int,
    previewColors: List<Color>,
    isSelected: Boolean,
    isAll: Boolean,
    onClick: () -> Unit
) {
    // The clip comes before background and clickable, so the selection tint and the press ripple
    // both keep the 12 dp rounded corners. Padding is applied last, so it sits inside the
    // clickable area and the whole padded row answers a tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (isSelected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The -6 dp spacing makes each 18 dp swatch overlap the one before it. Four swatches
        // therefore take 18 × 4 − 6 × 3 = 54 dp. The white 1 dp ring keeps overlapping circles
        // apart when neighbouring colours are alike.
        Row(horizontalArrangement = Arrangement.spacedBy((-6).dp)) {
            previewColors.forEach { color ->
                Box(Modifier.size(18.dp).clip(CircleShape).background(color).border(1.dp, Color.White, CircleShape))
            }
        }
        // weight(1f) gives the name all the width the swatches and the count leave free, which
        // pushes the count to the right edge. The "all" entry uses the heavier titleSmall style to
        // stand out.
        Text(
            text = familyName,
            modifier = Modifier.weight(1f),
            style = if (isAll) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium
        )
        // The number is followed by a unit character.
        Text(
            text = "$totalCount 色",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/** One colour of the shopping list: swatch, name, bead count and a bought check box. */
@Composable
internal fun ShoppingBeadRow(
    color: Color,
    colorName: String,
    counts: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(28.dp).clip(RoundedCornerShape(6.dp)).background(color))
        // The weighted column fills the space between the fixed 28 dp swatch and the check box, so
        // long names wrap or shrink here and do not push the check box off the row.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(colorName, style = MaterialTheme.typography.bodyMedium)
            Text(counts, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The check box only reports the new value through onCheckedChange. It keeps showing
        // isChecked until the caller changes what it passes in.
        Checkbox(checked = isChecked, onCheckedChange = onCheckedChange)
    }
}

@Composable
internal fun CraftDivider() {
    // Uses the theme's outlineVariant colour at 40 % alpha, so the divider follows light and dark
    // schemes.
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
}
