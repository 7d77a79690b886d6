/*
 * Supplies a row of action buttons; apart from export, each click only sets a shared MutableState
 * flag to true and nothing here resets it, so the flags' owner decides what to show. Content
 * extends RowScope, so callers need a Row-like scope.
 */
package com.lormetor.library.ui.screens

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.lormetor.library.R

@SuppressLint("ComposableNaming")
class PuzzleTopBarActions(
    private val availableFamilies: List<String>,
    private val onExportImage: (() -> Unit)?,
    private val showFamilyPicker: MutableState<Boolean>,
    private val selectedFamily: MutableState<String?>,
    private val showShoppingList: MutableState<Boolean>,
    private val showSettings: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        // With an empty family list the picker button is omitted entirely, not disabled.
        if (availableFamilies.isNotEmpty()) {
            TextButton(onClick = { showFamilyPicker.value = true }) {
                // with supplies the label as dispatch receiver while the enclosing RowScope stays
                // the extension receiver, both needed to call its Content.
                with(PuzzleFamilyLabel(selectedFamily = selectedFamily)) { Content() }
            }
        }

        // When onExportImage is null the share button still appears but a click does nothing.
        IconButton(onClick = { onExportImage?.invoke() }) {
            Icon(Icons.Outlined.Share, contentDescription = stringResource(R.string.export_image))
        }

        IconButton(onClick = { showShoppingList.value = true }) {
            Icon(
                Icons.Default.ShoppingCart,
                contentDescription = stringResource(R.string.bead_shopping_list)
            )
        }
        IconButton(onClick = { showSettings.value = true }) {
            Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.settings))
        }
    }
}
