/*
 * Hosts the pixel-art editor for an optional artId argument. It loads the art and shows the editor
 * once loading finishes. It also offers save and save-and-exit actions, which build a fresh
 * PixelArtState from the loaded state and write it on the IO dispatcher through the supplied
 * coroutine scope. Save-and-exit navigates only after the write returns.
 */
package com.lormetor.library

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.engine.PixelArtState
import com.lormetor.library.ui.screens.PixelArtScreen

class PixelArtDestination(private val pixelArtRepository: PixelArtRepository, private val navController: NavHostController, private val scope: CoroutineScope) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Bundle.getLong returns a primitive, so pixelArtId is null only when the entry has no
        // arguments bundle; 0L then stands in both for loading and for the saved id.
        val pixelArtId = backStackEntry.arguments?.getLong("artId")
        val pixelArt = remember { mutableStateOf<PixelArtState?>(null) }
        // The state starts as null and the load is keyed on the id, so the editor appears only
        // after loadPixelArt returns.
        LaunchedEffect(pixelArtId) {
            pixelArt.value = pixelArtRepository.loadPixelArt(pixelArtId ?: 0L)
        }
        pixelArt.value?.let { pa ->
            PixelArtScreen(
                state = pa,
                existingArtId = pixelArtId,
                onBack = remember(navController) { { navController.popBackStack() } },
                onSave = remember(scope, pixelArtId, pixelArtRepository, pa) {
                    {
                        // Launched on the supplied scope, so the write follows that scope's
                        // lifetime rather than this composable's.
                        scope.launch(Dispatchers.IO) {
                            // createdAt keeps the loaded art's; modifiedAt is stamped now.
                            val state = PixelArtState(
                                id = pixelArtId ?: 0L,
                                name = pa.name,
                                width = pa.width, height = pa.height,
                                cells = pa.cells,
                                paletteColors = pa.paletteColors,
                                selectedColorIndex = pa.selectedColorIndex,
                                createdAt = pa.createdAt,
                                modifiedAt = System.currentTimeMillis(),
                                eraseMode = pa.eraseMode
                            )
                            pixelArtRepository.savePixelArt(state)
                        }
                    }
                },
                onSaveAndBack = remember(scope, pixelArtId, pixelArtRepository, pa, navController) {
                    {
                        scope.launch(Dispatchers.IO) {
                            val state = PixelArtState(
                                id = pixelArtId ?: 0L,
                                name = pa.name,
                                width = pa.width, height = pa.height,
                                cells = pa.cells,
                                paletteColors = pa.paletteColors,
                                selectedColorIndex = pa.selectedColorIndex,
                                createdAt = pa.createdAt,
                                modifiedAt = System.currentTimeMillis(),
                                eraseMode = pa.eraseMode
                            )
                            pixelArtRepository.savePixelArt(state)
                            // Switch to main thread for navigation
                            withContext(Dispatchers.Main) {
                                // This pops back to the gallery route while keeping it, then
                                // pushes home on top; it runs only after savePixelArt has
                                // returned.
                                navController.navigate("home") {
                                    popUpTo("gallery") {
                                        inclusive = false
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}
