/*
 * Binds each VideoPlayEntity into one inflated row, showing the first child's cover loaded with
 * Glide, the entity's title, and a views label made of Int.randomRange(5000, 90000) plus the 人看过
 * suffix; the base adapter calls getViewBinding when it creates a holder and onBindItemViewHolder
 * for each position.
 */
package com.lanrania.module_custom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lanrania.lib_base.adapter.BaseBindViewHolder
import com.lanrania.lib_base.adapter.BaseRecyclerViewAdapter
import com.lanrania.lib_base.ext.randomRange
import com.lanrania.module_custom.databinding.ItemVideoContentLayoutBinding
import com.lanrania.module_custom.entity.VideoPlayEntity

class VideoCourseAdapter :
    BaseRecyclerViewAdapter<VideoPlayEntity, ItemVideoContentLayoutBinding>() {

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemVideoContentLayoutBinding {
        return ItemVideoContentLayoutBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindItemViewHolder(
        holder: BaseBindViewHolder<ItemVideoContentLayoutBinding>,
        item: VideoPlayEntity?,
        position: Int
    ) {
        val binding = holder.binding
        // A null item skips the whole block, so the recycled row keeps the image and texts of the
        // item it showed before.
        item?.apply {
            // Only the first child's cover is used. An empty children list or a null cover clears
            // the image the recycled view last held.
            children.firstOrNull()?.cover?.let {
                Glide.with(holder.itemView.context).load(it).into(binding.ivContent)
            } ?: Glide.with(holder.itemView.context).clear(binding.ivContent)
            binding.tvTitle.text = title
            // The count is recomputed on every bind and not stored on the item, so a row rebound
            // after scrolling can show another number.
            binding.tvViews.text = "${Int.randomRange(5000, 90000)}人看过"
        }
    }
}
