// Replacement for MagicIndicator's view (net.lucode.hackware:magicindicator, served by no registry):
// holds a navigator and passes the pager's page changes on to it.
package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var navigator: CommonNavigator? = null
        set(value) {
            removeAllViews()
            field = value
            value?.let {
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                it.onAttachToMagicIndicator()
            }
        }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }
}
