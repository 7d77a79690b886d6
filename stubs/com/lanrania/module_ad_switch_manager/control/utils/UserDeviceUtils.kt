// Stand-in for the ad module's UserDeviceUtils: it registers no battery listener, so there is none to remove.
package com.lanrania.module_ad_switch_manager.control.utils

object UserDeviceUtils {
    fun unRegisterBatteryChangeListener() {}
}
