/*
 * Hosts the home route and wires its three actions to the camera, gallery picker and pixel-art
 * configuration routes.
 */
package com.lormetor.library

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormetor.library.ui.screens.HomeScreen

class HomeDestination(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // Each callback is remembered against navController, so HomeScreen gets the same lambda
        // instances across recompositions until the controller changes.
        val onCamera = remember(navController) { { navController.navigate("camera") } }
        val onGallery = remember(navController) { { navController.navigate("gallery_picker") } }
        val onPixelArt = remember(navController) { { navController.navigate("pixel_art_config") } }
        HomeScreen(
            onCamera = onCamera,
            onGallery = onGallery,
            onPixelArt = onPixelArt
        )
    }
}
