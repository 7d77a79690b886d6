/*
 * Shows a short toast with the success or failure export string, chosen by the flag.
 */
package com.lormetor.library

import android.content.Context
import android.widget.Toast

fun showExportResult(context: Context, success: Boolean) {
    Toast.makeText(
        context,
        if (success) context.getString(R.string.export_image_success) else context.getString(R.string.export_image_failed),
        Toast.LENGTH_SHORT
    ).show()
}
