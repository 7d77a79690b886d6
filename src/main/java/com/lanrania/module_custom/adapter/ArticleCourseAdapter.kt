/*
 * Binds article entries into inflated rows: Glide loads the cover into ivContent and the title is
 * shown, while the view-count field stays blank. A null bean returns early and leaves the row as
 * it was.
 */
package com.lanrania.module_custom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lanrania.lib_base.adapter.BaseBindViewHolder
import com.lanrania.lib_base.adapter.BaseRecyclerViewAdapter
import com.lanrania.module_custom.databinding.ItemArticleContentLayoutBinding
import com.lanrania.module_custom.entity.ArticleEntityItem

class ArticleCourseAdapter: BaseRecyclerViewAdapter<ArticleEntityItem, ItemArticleContentLayoutBinding>(){
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemArticleContentLayoutBinding {
        return ItemArticleContentLayoutBinding.inflate(layoutInflater,parent,false)
    }

    override fun onBindItemViewHolder(
        holder: BaseBindViewHolder<ItemArticleContentLayoutBinding>,
        bean: ArticleEntityItem?,
        position: Int
    ) {
        if (bean == null) {
            return
        }
        holder.binding.run {
            Glide.with(holder.itemView.context).load(bean.cover).into(ivContent)
            tvTitle.text = bean.title
            // Cleared on every bind so that a recycled row does not keep text set earlier.
            tvViews.text = ""
        }
    }
}
