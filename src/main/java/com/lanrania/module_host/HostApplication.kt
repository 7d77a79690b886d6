package com.lanrania.module_host

import android.app.Application
import com.blankj.utilcode.util.Utils

/** Starts utilcodex (ToastUtils and friends): library start-up providers are not merged into this manifest. */
open class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
