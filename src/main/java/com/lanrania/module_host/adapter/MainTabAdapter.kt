package com.lanrania.module_host.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lanrania.module_host.entity.TabInfoEntity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/** The main tab strip: one title per tab, highlighted while selected; a tap turns to its page. */
class MainTabAdapter(
    private val context: Context,
    private val viewPager: ViewPager,
    private val tabs: List<TabInfoEntity>
) : CommonNavigatorAdapter() {

    override fun getCount() = tabs.size

    override fun getTitleView(context: Context, index: Int): View = TextView(context).apply {
        text = this@MainTabAdapter.context.getString(tabs[index].title)
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(0xFFE86A33.toInt(), 0xFF8A6A55.toInt())
            )
        )
        setOnClickListener { viewPager.currentItem = index }
    }
}
