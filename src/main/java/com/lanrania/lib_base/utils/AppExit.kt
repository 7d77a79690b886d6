package com.lanrania.lib_base.utils

import android.app.Activity
import android.os.SystemClock

/** Back-to-exit: the first press calls onFirstPress, a second press within two seconds finishes. */
object AppExit {

    private const val EXIT_INTERVAL = 2000L

    private var lastPress = 0L

    fun onBackPressed(activity: Activity, onFirstPress: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (lastPress > 0 && now - lastPress <= EXIT_INTERVAL) {
            lastPress = 0
            activity.finish()
        } else {
            lastPress = now
            onFirstPress()
        }
    }
}
