/*
 * Navigation destination with no UI of its own. It registers a GetContent launcher and starts it
 * once when the destination enters composition. A returned URI is imported in a coroutine, and a
 * null result pops back.
 */
package com.lormetor.library

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Opens the image picker on entry; a picked image is imported in a coroutine, cancelling goes back. */
class ImagePickerRoute(
    private val scope: CoroutineScope,
    private val context: Context,
    private val navController: NavHostController,
) {

@Composable
operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // The launcher has to be created during composition so that the effect below can start it.
    val imagePickerLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(),
            remember(scope, context, navController) {
                { uri: Uri? ->
                    if (uri != null) {
                        scope.launch { importImage(navController, context, uri) }
                    } else {
                        // GetContent delivers null when the picker closes without a selection, so
                        // the user lands back on the previous screen.
                        navController.popBackStack()
                    }
                    Unit
                }
            },
        )

    // Keyed on Unit, so the picker opens once when the destination enters composition rather than
    // on every recomposition.
    LaunchedEffect(Unit) { launchImagePicker(imagePickerLauncher) }
}
}
