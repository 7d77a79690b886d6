package com.lanrania.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** Asks for runtime permissions; the block runs once all of them are granted, never on a denial. */
object PermissionRequester {

    private var requestCount = 0

    fun requestGallery(activity: ComponentActivity, block: () -> Unit) = request(
        activity,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE,
        block
    )

    fun requestStorage(activity: ComponentActivity, block: () -> Unit) =
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, block)

    private fun request(activity: ComponentActivity, permission: String, block: () -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            block()
            return
        }
        // Registered outside the lifecycle, so it may be asked at any time; it unregisters on its answer.
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = activity.activityResultRegistry.register(
            "permission_request_${requestCount++}", ActivityResultContracts.RequestPermission()
        ) { granted ->
            launcher.unregister()
            if (granted) block()
        }
        launcher.launch(permission)
    }
}
