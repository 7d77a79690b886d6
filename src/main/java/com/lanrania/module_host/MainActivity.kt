/*
 * Hosts the app's three tabs (home, works and mine) in a ViewPager kept in sync with a
 * MagicIndicator tab bar. It also triggers an upload action and marks the home activity as present
 * for ad control. On each resume it requests a half-screen interaction ad and a banner ad, using
 * the current VIP status. As WorksFragment.NavigationHost, it lets the works tab jump back to the
 * home page.
 */
package com.lanrania.module_host

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.lib_base.upload.GuiYinUploadUtils
import com.lanrania.lib_base.utils.AppExit
import com.lanrania.module_ad_switch_manager.AdShowHelper
import com.lanrania.module_ad_switch_manager.control.AdControlManager
import com.lanrania.module_ad_switch_manager.control.utils.UserDeviceUtils
import com.lanrania.module_custom.ui.HomeFragment
import com.lanrania.module_custom.ui.WorksFragment
import com.lanrania.module_host.adapter.DefaultViewPagerAdapter
import com.lanrania.module_host.adapter.MainTabAdapter
import com.lanrania.module_host.databinding.ActivityMainBinding
import com.lanrania.module_host.entity.TabInfoEntity
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.ui.MineFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainActivity : BaseActivity<ActivityMainBinding>(), WorksFragment.NavigationHost {

    companion object {
        /**
         * The caller must be an Activity, so starting the activity needs no new-task flag.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun createViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun onBackPressed() {
        // The lambda shows the exit hint string; AppExit decides when it runs.
        AppExit.onBackPressed(this, {
            ToastUtils.showShort(getString(com.mingzhi.lib_base.R.string.base_app_exit_one_more_press))
        })
    }

    override fun initView() {
        ImmersionBar.with(this, false).statusBarDarkFont(true).init()
        initNavAdapter(binding)
    }

    override fun initData() {
        GuiYinUploadUtils.openAction(this, application)
        AdControlManager.setHomeActivityExist(true)
    }

    private fun initNavAdapter(binding: ActivityMainBinding) {
        // List order fixes page indices: 0 home, 1 works, 2 mine. setCurrentItem(0) and
        // openHomeFromWorks rely on home being first.
        val fragments = mutableListOf<Fragment>().apply {
            add(HomeFragment())
            add(WorksFragment())
            add(MineFragment())
        }
        val navigator = CommonNavigator(this)
        // The tab entries from TabInfoEntity.data must follow the same order as the fragments
        // list.
        navigator.adapter = MainTabAdapter(this, binding.viewPager, TabInfoEntity.data)
        navigator.isAdjustMode = true
        binding.magicIndicator.navigator = navigator
        binding.viewPager.adapter =
            DefaultViewPagerAdapter(supportFragmentManager, fragments, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        // Keeps all three pages alive off screen; together with the resume-only behavior, hidden
        // tabs stay created but paused.
        binding.viewPager.offscreenPageLimit = fragments.size
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        binding.viewPager.setCurrentItem(0, false)
    }

    override fun onResume() {
        // The VIP status is read again on every resume, so a change takes effect the next time the
        // screen returns.
        AdShowHelper.loadHalfInteractionAd(this, UserInfoManger.checkVip(), "home_half_interaction")
        AdShowHelper.loadBannerAd(
            this,
            "home_banner_page",
            UserInfoManger.checkVip(),
            binding.adFrameLayout
        )
        super.onResume()
    }

    override fun openHomeFromWorks() {
        // Passing false switches pages without the scroll animation.
        binding.viewPager.setCurrentItem(0, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserDeviceUtils.unRegisterBatteryChangeListener()
    }
}
