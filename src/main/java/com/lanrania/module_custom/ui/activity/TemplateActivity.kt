/*
 * Browses templates in two groups, each a page of a ViewPager2 that hosts a TemplateGroupFragment.
 * Each fragment gets its group name and that group's list of folder names. The two text tabs are
 * driven by hand: tapping one moves the pager, and every page change restyles both tabs. After
 * first layout it jumps to the second group. The search icon opens TemplateSearchActivity.
 */
package com.lanrania.module_custom.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.lanrania.module_custom.databinding.ActivityTemplateLayoutBinding
import com.lanrania.module_custom.ui.TemplateGroupFragment

class TemplateActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTemplateLayoutBinding

    /**
     * Index order matters here. Position 0 pairs with flatSubDirs and tvFlatTab, and position 1
     * with beadSubDirs and tvBeadTab.
     */
    private val tabGroups = listOf("扁平化拼豆素材", "拼豆素材")
    private val flatSubDirs = listOf(
        "卡通动物",
        "卡通交通工具",
        "卡通人物",
        "卡通日常用品",
        "卡通食物",
        "卡通植物",
        "装饰元素"
    )
    /**
     * Passed to the fragment exactly as written, numeric prefixes included.
     */
    private val beadSubDirs = listOf(
        "00_热门拼豆",
        "01_卡通角色",
        "02_创意图案",
        "03_字母数字",
        "04_食物造型",
        "05_动物主题",
        "06_交通工具",
        "07_运动主题",
        "08_节日主题",
        "09_海洋生物",
        "10_游戏元素",
        "11_日常用品",
        "12_自然风景"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTemplateLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Dark status-bar icons are set here.
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            init()
        }

        binding.ivBack.setOnClickListener { finish() }
        binding.ivSearch.setOnClickListener {
            startActivity(Intent(this, TemplateSearchActivity::class.java))
        }

        setupViewPager()
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = GroupPagerAdapter(
            activity = this,
            groups = tabGroups,
            subDirsByGroup = listOf(flatSubDirs, beadSubDirs)
        )
        // With only two pages, a limit of 1 keeps the other page built while either one is shown.
        binding.viewPager.offscreenPageLimit = 1
        binding.tvFlatTab.setOnClickListener { binding.viewPager.setCurrentItem(0, true) }
        binding.tvBeadTab.setOnClickListener { binding.viewPager.setCurrentItem(1, true) }
        // Swipes reach here too, so the tab styling follows the pager whether the move came from a
        // tap or a drag.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePrimaryTabSelection(position)
            }
        })
        // Open on the bead tab once layout is ready
        binding.tabLayout.post {
            // Jumps without animation. Posting the jump makes it wait until the tab views have
            // been laid out.
            binding.viewPager.setCurrentItem(1, false)
            updatePrimaryTabSelection(1)
        }
    }

    /**
     * Two states only: position 0 selects the flat tab, and any other position selects the bead
     * tab. For example, position 1 makes flatSelected false, so tvBeadTab becomes selected with
     * white text and tvFlatTab gets the brown colour.
     */
    private fun updatePrimaryTabSelection(position: Int) {
        val flatSelected = position == 0
        binding.tvFlatTab.isSelected = flatSelected
        binding.tvBeadTab.isSelected = !flatSelected
        binding.tvFlatTab.setTextColor(if (flatSelected) 0xFFFFFFFF.toInt() else 0xFF8A6A55.toInt())
        binding.tvBeadTab.setTextColor(if (flatSelected) 0xFF8A6A55.toInt() else 0xFFFFFFFF.toInt())
    }

    /**
     * createFragment indexes groups and subDirsByGroup with the same position. subDirsByGroup
     * therefore needs at least as many entries as groups, which sets the page count.
     */
    private class GroupPagerAdapter(
        activity: FragmentActivity,
        private val groups: List<String>,
        private val subDirsByGroup: List<List<String>>
    ) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = groups.size
        override fun createFragment(position: Int): Fragment {
            return TemplateGroupFragment.newInstance(groups[position], subDirsByGroup[position])
        }
    }
}
