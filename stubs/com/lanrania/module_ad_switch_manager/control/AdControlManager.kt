// Stand-in for the ad module's AdControlManager: without ads there is nothing to control.
package com.lanrania.module_ad_switch_manager.control

object AdControlManager {
    fun setHomeActivityExist(exist: Boolean) {}
}
