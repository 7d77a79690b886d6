/*
 * Robolectric tests that drive the host's home screen, the likes, template and search screens, and
 * the home banners through real views and adapters. Each test starts as a paid user and is reset
 * to unpaid afterwards. The helpers build MainActivity, advance the main looper, and bind adapter
 * rows into fresh cards so material names can be read and tapped. Several checks compare what is
 * shown with the files listed under the app's assets.
 */
package com.lanrania.module_custom

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.lanrania.lib_base.adapter.BaseBindViewHolder
import com.lanrania.module_custom.databinding.ItemBeadMaterialLayoutBinding
import com.lanrania.module_custom.ui.HomeFragment
import com.lanrania.module_custom.ui.TemplateGroupFragment
import com.lanrania.module_custom.ui.activity.ImageImportActivity
import com.lanrania.module_custom.ui.activity.LikesActivity
import com.lanrania.module_custom.ui.activity.PixelArtActivity
import com.lanrania.module_custom.ui.activity.TemplateActivity
import com.lanrania.module_custom.ui.activity.TemplateSearchActivity
import com.lanrania.module_host.MainActivity
import com.rz.lib_user.setPaid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MaterialsTest {

    @Before
    fun paidUser() = setPaid(true)

    @After
    fun unpaidUser() = setPaid(false)

    /**
     * Advances the fake clock of the main looper by 500 ms, running posted and delayed work that
     * falls in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun home(): Pair<FragmentActivity, HomeFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Takes the first HomeFragment the activity's fragment manager holds. If there is none,
        // first() throws NoSuchElementException and the test fails.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    }

    /** Binds row [position] of the list's own adapter into a fresh card. */
    @Suppress("UNCHECKED_CAST")
    private fun card(list: RecyclerView, position: Int): ItemBeadMaterialLayoutBinding {
        // A new holder of view type 0 is bound directly, so rows that are not on screen can still
        // be read. Clicks on the returned card still run the adapter's listeners.
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, 0) as BaseBindViewHolder<ItemBeadMaterialLayoutBinding>
        adapter.bindViewHolder(holder, position)
        return holder.binding
    }

    /**
     * Reads every adapter row's material name in adapter order, from position 0 to itemCount − 1.
     */
    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { card(list, it).tvMaterialName.text.toString() }

    @Test
    fun homeListsTheDaysMaterialsAndTheSameDayGivesTheSamePick() {
        val first = names(home().second.binding.rvList)
        // Collects each file name from every subfolder of the asset folder, without its extension.
        // substringBeforeLast('.') drops only the last suffix, so "a.b.png" becomes "a.b".
        val shipped = app().assets.list("拼豆素材/拼豆素材")!!.flatMap { dir ->
            app().assets.list("拼豆素材/拼豆素材/$dir")!!.map { it.substringBeforeLast('.') }
        }
        // Comparing sorted lists checks that the same names, duplicates included, appear in any
        // order. The next line builds a second home and requires the exact same order.
        assertEquals(shipped.sorted(), first.sorted())
        assertEquals(first, names(home().second.binding.rvList))
    }

    @Test
    fun likedMaterialShowsOnLikesScreenWithItsHeartLit() {
        val likes = Robolectric.buildActivity(LikesActivity::class.java).setup().get()
        // Before anything is liked, the likes screen shows its empty state.
        assertEquals(View.VISIBLE, likes.findViewById<View>(R.id.llEmpty).visibility)

        val list = home().second.binding.rvList
        val card = card(list, 0)
        // The click on the detached card's heart still runs the adapter's handler, which stores
        // the like.
        card.flLike.performClick()

        // A new LikesActivity is built after the like, so its list reflects the stored likes.
        val rvLikes = Robolectric.buildActivity(LikesActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rvLikes)
        assertEquals(listOf(card.tvMaterialName.text.toString()), names(rvLikes))
        // getDrawable returns a new Drawable on each call, so the two are compared through their
        // shared constantState rather than by identity.
        assertEquals(
            ContextCompat.getDrawable(app(), R.mipmap.like_sel)!!.constantState,
            card(rvLikes, 0).ivLike.drawable.constantState
        )
    }

    @Test
    fun pickedMaterialOpensImportOnItsAsset() {
        val (activity, home) = home()
        val card = card(home.binding.rvList, 0)
        card.tvStart.performClick()
        // nextStartedActivity removes and returns the oldest recorded intent, so each check sees
        // only what this tap started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ImageImportActivity::class.java.name, intent.component!!.className)
        val path = intent.getStringExtra("extra_asset_path")!!
        // The path is the failure message, so a mismatch shows the actual asset path.
        assertTrue(path, path.startsWith("拼豆素材/拼豆素材/") && path.endsWith("/${card.tvMaterialName.text}.png"))
    }

    /**
     * Each call builds its own home screen, opens the new-canvas dialog, lets adjust change it,
     * then confirms. It returns the width and height extras, or 0 for any that are missing, and
     * also checks that the dialog was dismissed.
     */
    private fun confirmNewCanvas(adjust: (View) -> Unit): Pair<Int, Int> {
        val (activity, home) = home()
        home.binding.tv1.performClick()
        idle()
        val dialog = home.childFragmentManager.findFragmentByTag("NewCanvasDialog") as DialogFragment
        val view = dialog.requireView()
        adjust(view)
        view.findViewById<View>(R.id.btnConfirm).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PixelArtActivity::class.java.name, intent.component!!.className)
        assertEquals(null, home.childFragmentManager.findFragmentByTag("NewCanvasDialog"))
        return intent.getIntExtra("extra_width", 0) to intent.getIntExtra("extra_height", 0)
    }

    @Test
    fun newCanvasFromHomeOpensTheEditorWithPresetOrCustomSize() {
        // The default preset is 48 × 48, which the dialog shows as 48 × 48 = 2304 beads.
        assertEquals(48 to 48, confirmNewCanvas { view ->
            assertTrue(view.findViewById<TextView>(R.id.tvBeadCount).text.contains("2304"))
        })
        assertEquals(64 to 64, confirmNewCanvas { it.findViewById<View>(R.id.btnSize64).performClick() })
        val custom = confirmNewCanvas { view ->
            view.findViewById<View>(R.id.btnSizeCustom).performClick()
            // The expected result of 25 × 40 for progress 20 and 35 means each slider's size is
            // its progress plus 5.
            view.findViewById<SeekBar>(R.id.seekBarWidth).progress = 20
            view.findViewById<SeekBar>(R.id.seekBarHeight).progress = 35
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.widthSliderSection).visibility)
        }
        assertEquals(25 to 40, custom)
    }

    @Test
    fun templatesOpenOnTheBeadGroupAndASubTabListsItsFolder() {
        val activity = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        idle()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // The template screen opens on page 1 rather than page 0.
        assertEquals(1, pager.currentItem)
        // "f1" is the tag ViewPager2's FragmentStateAdapter gives the fragment for item id 1. "f9"
        // below follows the same rule.
        val group = activity.supportFragmentManager.findFragmentByTag("f1") as TemplateGroupFragment
        val tabs = group.requireView().findViewById<TabLayout>(R.id.subTabLayout)
        assertEquals(13, tabs.tabCount)
        assertEquals("海洋生物", (tabs.getTabAt(9)!!.customView as TextView).text)
        tabs.getTabAt(9)!!.select()
        idle()
        val page = group.childFragmentManager.findFragmentByTag("f9")!!
        // Sub-tab 9 must list exactly the files of the matching numbered asset folder, without
        // extensions, in sorted order.
        val shipped = activity.assets.list("拼豆素材/09_海洋生物")!!.map { it.substringBeforeLast('.') }
        assertEquals(shipped.sorted(), names(page.requireView().findViewById(R.id.rvTemplate)))
    }

    @Test
    fun searchFindsAShippedNameFirstAndShowsEmptyStateForNonsense() {
        val activity = Robolectric.buildActivity(TemplateSearchActivity::class.java).setup().get()
        val search = activity.findViewById<TextView>(R.id.etSearch)
        val results = activity.findViewById<RecyclerView>(R.id.rvSearch)
        // The results are checked right after the text is set, with no idle in between, so the
        // search must filter as the text changes. The expected order puts the name that starts
        // with the query first.
        search.text = "熊"
        assertEquals(listOf("熊猫", "小熊"), names(results))
        // A query that matches nothing shows the empty state and hides the result list.
        search.text = "zzz 小猫"
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llEmpty).visibility)
        assertEquals(View.GONE, results.visibility)
    }

    @Test
    fun bannersOpenTheCanvasDialogThePhotoPickerAndTheTemplates() {
        val (activity, home) = home()
        @Suppress("UNCHECKED_CAST")
        val banners = home.binding.banner.adapter as BannerImageAdapter<Int>
        // Binds the banner's real item for position onto a new holder, then clicks its image and
        // lets the looper run.
        fun tap(position: Int) {
            val holder = banners.onCreateHolder(home.binding.banner, 0)
            banners.onBindView(holder, banners.getRealData(position), position, banners.realCount)
            holder.imageView.performClick()
            idle()
        }
        tap(0)
        assertTrue(home.childFragmentManager.findFragmentByTag("NewCanvasDialog") is DialogFragment)
        // The image permission is granted before the second banner is tapped, so that tap reaches
        // the picker activity.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        tap(1)
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(2)
        assertEquals(TemplateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Photo import stands behind the pay gate: an unpaid user gets no picker.
        setPaid(false)
        home.binding.tv2.performClick()
        idle()
        // A null result means no activity was started after the last intent was taken off the
        // list.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    private fun app() = RuntimeEnvironment.getApplication()
}
