/*
 * Saves a bitmap to the gallery as a PNG and returns whether the save succeeded.
 */
package com.lanrania.module_custom.ui.activity

import android.graphics.Bitmap

import com.lanrania.lib_base.utils.IFileUtils
import com.lanrania.lib_base.utils.ImageType

internal class SaveBitmapTask(
  private val bitmap: Bitmap,
) {
  fun run(): Boolean {
    return IFileUtils.instance.saveBitmapToGallery(bitmap, ImageType.PNG)
  }
}
