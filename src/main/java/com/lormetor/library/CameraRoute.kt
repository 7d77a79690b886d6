/*
 * Registers a camera-preview launcher and fires it once when the route enters composition; the
 * callback then chooses between openConfig and popping back.
 */
package com.lormetor.library

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Opens the system camera on entry; the photo goes to the config route, cancelling goes back. */
class CameraRoute(private val scope: CoroutineScope, private val navController: NavHostController) {
    @Composable
    operator fun invoke() {
        // openConfig suspends, hence scope.launch; a null photo means the capture was cancelled.
        val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo: Bitmap? ->
            if (photo != null) scope.launch { openConfig(navController, photo) } else navController.popBackStack()
        }
        // Keyed on Unit, so recomposition does not reopen the camera; the preview contract needs
        // no input, hence null.
        LaunchedEffect(Unit) { cameraLauncher.launch(null) }
    }
}
