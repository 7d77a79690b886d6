// Replacement for MagicIndicator's CommonNavigator (net.lucode.hackware:magicindicator, served by no
// registry): a row of the adapter's title views, the current one selected; in adjust mode the titles
// share the width evenly.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

class CommonNavigator(context: Context) : FrameLayout(context) {

    var adapter: CommonNavigatorAdapter? = null

    var isAdjustMode = false

    private val titleContainer = LinearLayout(context)

    private var selected = 0

    /** Builds the titles; the indicator calls it when the navigator is set on it. */
    fun onAttachToMagicIndicator() {
        removeAllViews()
        titleContainer.removeAllViews()
        addView(titleContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val adapter = adapter ?: return
        for (i in 0 until adapter.getCount()) {
            val params = if (isAdjustMode) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            titleContainer.addView(adapter.getTitleView(context, i), params)
        }
        onPageSelected(selected)
    }

    fun onPageSelected(position: Int) {
        selected = position
        for (i in 0 until titleContainer.childCount) {
            titleContainer.getChildAt(i).isSelected = i == position
        }
    }
}
