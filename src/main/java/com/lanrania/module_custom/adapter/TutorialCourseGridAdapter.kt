/*
 * Binds tutorial chapters into grid rows, decoding each cover from a fixed assets folder and
 * showing the chapter's title and summary.
 */
package com.lanrania.module_custom.adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lanrania.lib_base.adapter.BaseBindViewHolder
import com.lanrania.lib_base.adapter.BaseRecyclerViewAdapter
import com.lanrania.module_custom.databinding.ItemTutorialChapterLayoutBinding
import com.lanrania.module_custom.entity.TutorialChapter

class TutorialCourseGridAdapter :
    BaseRecyclerViewAdapter<TutorialChapter, ItemTutorialChapterLayoutBinding>() {

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemTutorialChapterLayoutBinding =
        ItemTutorialChapterLayoutBinding.inflate(layoutInflater, parent, false)

    override fun onBindItemViewHolder(
        holder: BaseBindViewHolder<ItemTutorialChapterLayoutBinding>,
        bean: TutorialChapter?,
        position: Int
    ) {
        val item = bean ?: return
        holder.binding.run {
            // 加载封面图（从 assets/拼豆教程/ 文件夹）
            if (item.coverImage.isNullOrEmpty()) {
                // An empty or null coverImage gets a plain background and no image. The ARGB
                // literal exceeds Int's range, so Kotlin types it as Long, and toInt keeps its 32
                // bits.
                ivContent.setBackgroundColor(0xFFEDE7F6.toInt())
                ivContent.setImageResource(0)
            } else {
                try {
                    // A missing asset makes open throw, which selects the gray fallback. A null
                    // result from decodeStream just leaves no bitmap, and use closes the stream
                    // either way.
                    holder.itemView.context.assets.open("拼豆教程/${item.coverImage}").use { ins ->
                        val bmp = BitmapFactory.decodeStream(ins)
                        ivContent.setImageBitmap(bmp)
                    }
                } catch (e: Exception) {
                    ivContent.setImageResource(android.R.color.darker_gray)
                }
            }

            tvTitle.text = item.title
            tvViews.text = item.summary
        }
    }
}
