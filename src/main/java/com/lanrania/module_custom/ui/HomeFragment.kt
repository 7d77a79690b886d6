/*
 * Home screen that wires four buttons, a "more" link and a looping three-image banner to the
 * new-canvas dialog, image import, template and likes screens, and fills a two-column staggered
 * grid with bead material images from assets. Loading walks the asset folder recursively, turns
 * each image into a BeadMaterialItem named after its parent folder, shuffles the list with a seed
 * built from today's date and keeps 50. The canvas and import actions pass through
 * AdSimpleUtils.checkShowPay and only continue in its callback; import also asks for gallery
 * permission before opening the picker.
 */
package com.lanrania.module_custom.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.mingzhi.lib_pic_select.ext.selectPic
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.lanrania.lib_base.fragment.MVVMBaseFragment
import com.lanrania.lib_base.viewmodel.BaseViewModel
import com.lanrania.module_custom.R
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_custom.adapter.BeadMaterialAdapter
import com.lanrania.module_custom.databinding.FragmentHomeLayoutBinding
import com.lanrania.module_custom.dialog.NewCanvasDialog
import com.lanrania.module_custom.entity.BeadMaterialItem
import com.lanrania.module_custom.ui.activity.ImageImportActivity
import com.lanrania.module_custom.ui.activity.LikesActivity
import com.lanrania.module_custom.ui.activity.PixelArtActivity
import com.lanrania.module_custom.ui.activity.TemplateActivity
import com.lanrania.permission.PermissionRequester
import android.content.res.AssetManager
import java.util.Calendar
import java.util.Random

class HomeFragment : MVVMBaseFragment<BaseViewModel, FragmentHomeLayoutBinding>() {

    /**
     * Built on first access, which needs an attached activity; initMaterialList is the first place
     * that touches it.
     */
    private val beadMaterialAdapter by lazy { BeadMaterialAdapter(requireActivity()) }

    // 拼豆素材支持的图片扩展名
    private val imageExtensions = setOf("jpg", "jpeg", "png", "webp")

    override fun createViewModel(): BaseViewModel = ViewModelProvider(this)[BaseViewModel::class.java]

    override fun createViewBinding(): FragmentHomeLayoutBinding =
        FragmentHomeLayoutBinding.inflate(layoutInflater)

    override fun initView(containerView: View) {
        binding.run {
            initBanner(this)
            initMaterialList(this)

            // tv1 and banner slot 0 open the same dialog, tv2 and banner slot 1 run the same
            // import flow, and tv3, tvMore and banner slot 2 all open TemplateActivity.
            tv1.setOnClickListener {
                showNewCanvasDialog()
            }
            tv2.setOnClickListener {
                AdSimpleUtils.checkShowPay(requireActivity(), 3) {
                    selectPic {
                        // Only the first picked path is used; an empty list returns without
                        // starting ImageImportActivity.
                        val path = it.firstOrNull() ?: return@selectPic
                        val intent = Intent(requireContext(), ImageImportActivity::class.java)
                        intent.putExtra(ImageImportActivity.EXTRA_IMAGE_PATH, path)
                        startActivity(intent)
                    }
                }
            }
            tv3.setOnClickListener {
                startActivity(Intent(requireContext(), TemplateActivity::class.java))
            }
            tv4.setOnClickListener {
                startActivity(Intent(context, LikesActivity::class.java))
            }
            tvMore.setOnClickListener {
                startActivity(Intent(requireContext(), TemplateActivity::class.java))
            }
        }

    }

    private fun initMaterialList(binding: FragmentHomeLayoutBinding) {
        binding.rvList.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        binding.rvList.adapter = beadMaterialAdapter
    }

    override fun initData() {
        loadDailyMaterials()
    }

    /** 根据当日日期（年月日）确定性抽50张，保证每天一致、跨天变化 */
    private fun loadDailyMaterials() {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so month index 11 and day 31 add at most 1131, which stays
        // below the 10000 step and keeps each calendar day's seed distinct.
        val seed = calendar.get(Calendar.YEAR) * 10000 +
                calendar.get(Calendar.MONTH) * 100 +
                calendar.get(Calendar.DAY_OF_MONTH)
        val random = Random(seed.toLong())

        // 扫描assets中的“拼豆素材/拼豆素材”目录，收集所有图片
        val allMaterials = collectBeadMaterials("拼豆素材/拼豆素材")
        // The same seed gives the same shuffle only when the collected list comes back in the same
        // order; fewer than 50 images keeps them all.
        val selected = allMaterials.shuffled(random).take(50)
        beadMaterialAdapter.setData(selected)
    }

    /** 递归扫描assets目录，收集所有图片文件 */
    private fun collectBeadMaterials(rootPath: String): List<BeadMaterialItem> {
        val assetManager = requireContext().assets
        val result = mutableListOf<BeadMaterialItem>()
        walkAssets(assetManager, rootPath, result)
        return result
    }

    private fun walkAssets(assetManager: AssetManager, path: String, result: MutableList<BeadMaterialItem>) {
        // Anything that isn't an image is recursed into as a directory. A plain file lists as
        // empty, so the recursion stops there.
        // Only direct children are walked: some asset managers also list nested files as "dir/file".
        val children = (assetManager.list(path) ?: emptyArray()).filter { '/' !in it }
        for (child in children) {
            // Joined with '/' so it can be passed back to assetManager.list for the recursion.
            val fullPath = "$path/$child"
            if (isImageFile(child)) {
                // 名称取自所在目录名，并去掉开头的数字和下划线前缀
                val folderName = path.substringAfterLast('/')
                // Only one leading digits-plus-underscore group is removed, so a folder "12_Cat"
                // gives "Cat" and every image in it shares that name.
                val name = folderName.replace(Regex("^\\d+_"), "")
                // The third argument comes from the unseeded default random source, so unlike the
                // selection it changes on every load.
                result.add(BeadMaterialItem(fullPath, name, (100..999).random()))
            } else {
                walkAssets(assetManager, fullPath, result)
            }
        }
    }

    private fun isImageFile(fileName: String): Boolean {
        // A name without a dot yields an empty extension, so it is never an image and walkAssets
        // recurses into it instead.
        val ext = fileName.substringAfterLast('.', "").lowercase()
        return ext in imageExtensions
    }

    private fun showNewCanvasDialog() {
        // onConfirm receives the chosen width and height, which reach PixelArtActivity only if the
        // checkShowPay callback runs.
        NewCanvasDialog.newInstance()
            .setNewCanvasListener(object : NewCanvasDialog.NewCanvasListener {
                override fun onConfirm(width: Int, height: Int) {
                    AdSimpleUtils.checkShowPay(requireActivity(), 3) {
                        navigateToPixelArt(width, height)
                    }
                }
            })
            .show(childFragmentManager, "NewCanvasDialog")
    }

    private fun navigateToPixelArt(width: Int, height: Int) {
        val intent = Intent(requireContext(), PixelArtActivity::class.java)
        intent.putExtra(PixelArtActivity.EXTRA_WIDTH, width)
        intent.putExtra(PixelArtActivity.EXTRA_HEIGHT, height)
        startActivity(intent)
    }

    private fun initBanner(binding: FragmentHomeLayoutBinding) {
        val bannerList = arrayListOf(
            R.mipmap.banner1,
            R.mipmap.banner2,
            R.mipmap.banner3
        )

        // Each entry is a mipmap resource id shown as the image view's background.
        val adapter = object : BannerImageAdapter<Int>(bannerList) {
            override fun onBindView(holder: BannerImageHolder?, data: Int, position: Int, size: Int) {
                holder?.imageView?.setBackgroundResource(data)

                // The listener is reset on every bind and branches on the item's position;
                // positions other than 0, 1 and 2 do nothing.
                holder?.imageView?.setOnClickListener {
                    when (position) {
                        0 -> {
                            showNewCanvasDialog()
                        }
                        1 -> {
                            AdSimpleUtils.checkShowPay(requireActivity(), 3) {
                                selectPic {
                                    val path = it.firstOrNull() ?: return@selectPic
                                    val intent = Intent(requireContext(), ImageImportActivity::class.java)
                                    intent.putExtra(ImageImportActivity.EXTRA_IMAGE_PATH, path)
                                    startActivity(intent)
                                }
                            }
                        }
                        2 -> {
                            startActivity(Intent(requireContext(), TemplateActivity::class.java))
                        }
                    }
                }
            }
        }

        // Pages advance automatically every 5000 ms.
        binding.banner.setAdapter(adapter)
            .isAutoLoop(true)
            .setLoopTime(5000L)
    }

    /**
     * 从相册多选
     */
    private fun selectPic(
        minSelect: Int = 1,
        maxSelect: Int = 1, block: (paths: ArrayList<String>) -> Unit
    ) {
        // The picker opens only from the permission callback; the extension selectPic called on
        // the activity is the library picker, not this method.
        PermissionRequester.requestGallery(requireActivity()) {
            requireActivity().selectPic(minSelect, maxSelect) {
                if (it.isEmpty()) {
                    ToastUtils.showShort("请先选择文件")
                    return@selectPic
                }
                // Null entries and entries without a realPath are dropped, so block can receive an
                // empty list even when the picker returned items.
                block(arrayListOf<String>().also { paths ->
                    it.forEach {
                        it?.run {
                            realPath?.let { path ->
                                paths.add(path)
                            }
                        }
                    }
                })
            }
        }
    }
}
