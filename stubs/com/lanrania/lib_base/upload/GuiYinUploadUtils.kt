// Stand-in for the attribution upload (GuiYinUploadUtils): no attribution service here, nothing is sent.
package com.lanrania.lib_base.upload

import android.app.Activity
import android.app.Application

object GuiYinUploadUtils {
    fun openAction(activity: Activity, application: Application) {}
}
