/*
 * Tests of the host MainActivity: tab titles switch the ViewPager's pages, back must be pressed
 * twice to leave, and AdSimpleUtils.checkShowPay runs its block only for a paid user. JUnit builds
 * a fresh test instance per method, so each test gets a newly set-up activity. setPaid is reset
 * afterwards.
 */
package com.lanrania.module_host

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_custom.ui.HomeFragment
import com.lanrania.module_custom.ui.WorksFragment
import com.rz.lib_user.setPaid
import com.rz.lib_user.ui.MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun unpaid() = setPaid(false)

    private fun withText(root: View, text: Int) =
        ArrayList<View>().also { root.findViewsWithText(it, activity.getString(text), View.FIND_VIEWS_WITH_TEXT) }

    private fun shownPage() = activity.supportFragmentManager.fragments
        .single { it.isResumed && it.id == activity.binding.viewPager.id }.javaClass

    @Test
    fun threeTabsEachShowTheirPage() {
        assertEquals(HomeFragment::class.java, shownPage())
        // Home is shown first and clicked last, so every click moves to a different page.
        for ((title, page) in listOf(
            R.string.tab_works to WorksFragment::class.java,
            R.string.tab_mine to MineFragment::class.java,
            R.string.tab_home to HomeFragment::class.java
        )) {
            val tab = withText(activity.binding.magicIndicator, title).single()
            tab.performClick()
            // Idling lets the page change and the fragment lifecycle run before the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page, shownPage())
            // The stub CommonNavigator marks the tab selected when the pager reports the new page.
            assertTrue(tab.isSelected)
        }
    }

    @Test
    fun backOnceWarnsTwiceLeaves() {
        activity.onBackPressed()
        // Idling posts the toast from the first back.
        shadowOf(Looper.getMainLooper()).idle()
        // ToastUtils shows its text in a view of its own.
        assertEquals(1, withText(ShadowToast.getLatestToast().view!!, R.string.base_app_exit_one_more_press).size)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        // The second back comes straight after the first, inside the warning window, so the
        // activity finishes.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun payGateRunsBlockOnlyForPaidUser() {
        var runs = 0
        AdSimpleUtils.checkShowPay(activity, 1) { runs++ }
        // Unpaid: the block is skipped and an AlertDialog is shown.
        assertEquals(0, runs)
        assertTrue((ShadowAlertDialog.getLatestDialog() as AlertDialog).isShowing)
        setPaid(true)
        AdSimpleUtils.checkShowPay(activity, 1) { runs++ }
        // Paid: the block runs at once, with no idle needed.
        assertEquals(1, runs)
    }
}
