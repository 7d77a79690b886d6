/*
 * Grid-cell counterpart of the list row adapter: each VideoPlayEntity becomes one
 * ItemVideoContentGridLayoutBinding cell with the first child's cover loaded with Glide, the
 * title, and a views label from Int.randomRange(7000, 9999) plus 人看过, bound whenever the base
 * adapter calls onBindItemViewHolder.
 */
package com.lanrania.module_custom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lanrania.lib_base.adapter.BaseBindViewHolder
import com.lanrania.lib_base.adapter.BaseRecyclerViewAdapter
import com.lanrania.lib_base.ext.randomRange
import com.lanrania.module_custom.databinding.ItemVideoContentGridLayoutBinding
import com.lanrania.module_custom.entity.VideoPlayEntity

class VideoCourseGridAdapter :
    BaseRecyclerViewAdapter<VideoPlayEntity, ItemVideoContentGridLayoutBinding>() {

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemVideoContentGridLayoutBinding {
        return ItemVideoContentGridLayoutBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindItemViewHolder(
        holder: BaseBindViewHolder<ItemVideoContentGridLayoutBinding>,
        item: VideoPlayEntity?,
        position: Int
    ) {
        val binding = holder.binding
        // With a null item nothing is rebound, so the cell keeps the previous item's cover, title
        // and count.
        item?.apply {
            // Only the first child's cover is used. An empty list or a null cover clears the
            // cell's previous image.
            children.firstOrNull()?.cover?.let {
                Glide.with(holder.itemView.context).load(it).into(binding.ivContent)
            } ?: Glide.with(holder.itemView.context).clear(binding.ivContent)
            binding.tvTitle.text = title
            // Drawn afresh on each bind, so the same entity's count need not match between
            // bindings or between this grid and the list adapter.
            binding.tvViews.text = "${Int.randomRange(7000, 9999)}人看过"
        }
    }
}
