// Replacement for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware:magicindicator, served by
// no registry): gives the navigator its number of titles and each title's view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context
import android.view.View

abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int

    abstract fun getTitleView(context: Context, index: Int): View
}
