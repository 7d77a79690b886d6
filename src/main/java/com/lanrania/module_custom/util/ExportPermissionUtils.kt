/*
 * Runs block at once on Android 10 and above; on Android 9 and below it is passed as the callback
 * of PermissionRequester.requestStorage.
 */
package com.lanrania.module_custom.util

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.lanrania.permission.PermissionRequester

fun FragmentActivity.runWithImageExportPermission(block: () -> Unit) {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        PermissionRequester.requestStorage(this) { block() }
    } else {
        block()
    }
}
