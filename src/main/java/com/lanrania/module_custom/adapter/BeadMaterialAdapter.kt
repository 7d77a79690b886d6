/*
 * Binds bead material entries, each pointing at an asset file, into cards showing the image, a
 * name taken from the path, the category and the like count. Taps go through
 * AdSimpleUtils.checkShowPay before ImageImportActivity can open with the asset path. Likes are
 * keyed by assetPath in LikeRepository, so they follow the material rather than the row position.
 */
package com.lanrania.module_custom.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.lanrania.lib_base.adapter.BaseBindViewHolder
import com.lanrania.lib_base.adapter.BaseRecyclerViewAdapter
import com.lanrania.module_custom.R
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_custom.data.LikeRepository
import com.lanrania.module_custom.databinding.ItemBeadMaterialLayoutBinding
import com.lanrania.module_custom.entity.BeadMaterialItem
import com.lanrania.module_custom.ui.activity.ImageImportActivity
import com.lanrania.module_custom.util.BlackBorderTrimTransformation

/** 拼豆素材列表 Adapter，各 ViewHolder 独立绑定点赞状态 */
class BeadMaterialAdapter(val activity: FragmentActivity): BaseRecyclerViewAdapter<BeadMaterialItem, ItemBeadMaterialLayoutBinding>() {

    override fun getViewBinding(
        layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int
    ): ItemBeadMaterialLayoutBinding =
        ItemBeadMaterialLayoutBinding.inflate(layoutInflater, parent, false)

    override fun onBindItemViewHolder(
        holder: BaseBindViewHolder<ItemBeadMaterialLayoutBinding>,
        bean: BeadMaterialItem?,
        position: Int
    ) {
        val item = bean ?: return
        val binding = holder.binding
        val ctx = holder.itemView.context

        // 素材图片
        Glide.with(ctx)
            .load("file:///android_asset/${item.assetPath}")
            .placeholder(android.R.color.white)
            .error(android.R.color.white)
            .transform(BlackBorderTrimTransformation())
            .into(binding.ivMaterial)

        // 素材名（去掉目录和扩展名）
        val fileName = item.assetPath.substringAfterLast('/').substringBeforeLast('.')
        // For assetPath "beads/cat.png" this shows "cat". A path without a dot keeps its whole
        // last segment.
        binding.tvMaterialName.text = fileName

        // 分类标签
        binding.tvCategory.text = item.category

        // 点赞数
        binding.tvLikeCount.text = "♥ ${item.likeCount}"

        val toNext = {
            val intent = Intent(ctx, ImageImportActivity::class.java).apply {
                putExtra(ImageImportActivity.EXTRA_ASSET_PATH, item.assetPath)
            }
            ctx.startActivity(intent)
        }

        // 点击卡片 → 检查付费 → 跳转图片导入页
        binding.root.setOnClickListener {
            // Navigation runs only from the callback handed to checkShowPay, for both the card and
            // tvStart, so that call decides whether the page opens.
            AdSimpleUtils.checkShowPay(activity, 1) { toNext.invoke() }
        }
        binding.tvStart.setOnClickListener {
            AdSimpleUtils.checkShowPay(activity, 1) { toNext.invoke() }
        }

        // 点赞状态
        val isLiked = LikeRepository.isLiked(ctx, item.assetPath)
        binding.ivLike.setImageResource(
            if (isLiked) R.mipmap.like_sel else R.mipmap.like_unsel
        )
        // The icon is redrawn from toggleLike's return value rather than the earlier isLiked read,
        // so repeated taps stay in step with the repository.
        binding.flLike.setOnClickListener {
            val nowLiked = LikeRepository.toggleLike(ctx, item.assetPath)
            binding.ivLike.setImageResource(
                if (nowLiked) R.mipmap.like_sel else R.mipmap.like_unsel
            )
        }
    }
}
