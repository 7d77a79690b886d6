/*
 * Shows one template group as a row of sub-tabs above a ViewPager2, with one page per sub
 * directory. Each page is a TemplateListFragment built from the group and that directory name.
 * newInstance stores both values in the arguments Bundle, and onViewCreated reads them back,
 * builds the adapter and links tabs to pages through TabLayoutMediator. Each tab's custom TextView
 * changes its look with its isSelected flag, which syncCustomTabSelectedState copies from the tab
 * after setup and on every selection change. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.lanrania.module_custom.ui

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mingzhi.lib_base.R
import com.lanrania.module_custom.databinding.FragmentTemplateGroupLayoutBinding

class TemplateGroupFragment : Fragment() {

    private var _binding: FragmentTemplateGroupLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTemplateGroupLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If either argument is missing, the view stays empty and no adapter or tabs are set up.
        val group = arguments?.getString(ARG_GROUP) ?: return
        val subDirs = arguments?.getStringArrayList(ARG_SUB_DIRS) ?: return

        // One page per sub directory of the group
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = subDirs.size

            override fun createFragment(position: Int): Fragment =
                TemplateListFragment.newInstance(group, subDirs[position])
        }
        binding.subViewPager.adapter = adapter
        // Keeps one page on each side of the current page alive.
        binding.subViewPager.offscreenPageLimit = 1

        // Tab titles drop a leading digits-and-underscore prefix, so "02_Cards" becomes "Cards"
        // and "Cards" stays as it is.
        TabLayoutMediator(binding.subTabLayout, binding.subViewPager) { tab, position ->
            tab.customView = createSubTabView(subDirs[position].replace(Regex("^\\d+_"), ""))
        }.attach()
        // Runs after attach so the tab views already exist; tabs added later would not get these
        // margins.
        applyTabItemSpacing(binding.subTabLayout, horizontalMarginDp = 4)
        // The listener below reacts only to later changes, so the tab selected at attach time is
        // synced here first.
        syncCustomTabSelectedState(binding.subTabLayout)
        binding.subTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                syncCustomTabSelectedState(binding.subTabLayout)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                syncCustomTabSelectedState(binding.subTabLayout)
            }
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    private fun createSubTabView(title: String): TextView {
        return TextView(requireContext()).apply {
            text = title
            gravity = Gravity.CENTER
            includeFontPadding = false
            isSingleLine = true
            typeface = ResourcesCompat.getFont(requireContext(), R.font.pindou_font)
                ?: Typeface.DEFAULT_BOLD
            textSize = 13f
            setPadding(dp(14), 0, dp(14), 0)
            setBackgroundResource(com.lanrania.module_custom.R.drawable.selector_template_sub_tab)
            // ColorStateList uses the first state set that matches, so selected text gets the
            // first color and the empty set covers every other state.
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    intArrayOf(
                        0xFFF58220.toInt(),
                        0xFF8A6A55.toInt()
                    )
                )
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun applyTabItemSpacing(tabLayout: TabLayout, horizontalMarginDp: Int) {
        // Relies on the TabLayout's first child being the strip that holds the tab views; if it is
        // not, spacing is skipped.
        val tabStrip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        val horizontalPx = dp(horizontalMarginDp)
        for (index in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(index)
            // Clears the default tab padding so only the margins and the custom view's own padding
            // set the gap.
            tabView.setPadding(0, 0, 0, 0)
            val params = tabView.layoutParams as? LinearLayout.LayoutParams ?: continue
            params.marginStart = horizontalPx
            params.marginEnd = horizontalPx
            tabView.layoutParams = params
        }
    }

    private fun syncCustomTabSelectedState(tabLayout: TabLayout) {
        for (index in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(index) ?: continue
            tab.customView?.isSelected = tab.isSelected
        }
    }

    private fun dp(value: Int): Int {
        // Rounds to the nearest pixel, e.g. 14dp at density 2.75 gives 38.5 + 0.5 = 39px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here so the fragment holds no views after they are destroyed.
        _binding = null
    }

    companion object {
        private const val ARG_GROUP = "arg_group"
        private const val ARG_SUB_DIRS = "arg_sub_dirs"

        fun newInstance(group: String, subDirs: List<String>): TemplateGroupFragment {
            return TemplateGroupFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_GROUP, group)
                    // Copied into an ArrayList because the Bundle stores string lists only as
                    // ArrayList.
                    putStringArrayList(ARG_SUB_DIRS, ArrayList(subDirs))
                }
            }
        }
    }
}
