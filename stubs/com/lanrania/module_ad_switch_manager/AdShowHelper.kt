// Stand-in for the ad module's AdShowHelper: there is no ad network here, so no ad is loaded or shown.
package com.lanrania.module_ad_switch_manager

import android.app.Activity
import android.widget.FrameLayout

object AdShowHelper {
    fun loadHalfInteractionAd(activity: Activity, isVip: Boolean, adKey: String) {}

    fun loadBannerAd(activity: Activity, adKey: String, isVip: Boolean, container: FrameLayout) {}
}
