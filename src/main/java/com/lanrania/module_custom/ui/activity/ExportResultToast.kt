/*
 * Shows a short toast, with text from the activity's string resources, that says whether the image
 * export succeeded or failed.
 */
package com.lanrania.module_custom.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.lormetor.library.R

internal class ExportResultToast(
  private val activity: ImageImportActivity,
  private val success: Boolean,
) {
  fun show() {
    ToastUtils.showShort(
      activity.getString(
        if (success) R.string.export_image_success else R.string.export_image_failed,
      ),
    )
  }
}
