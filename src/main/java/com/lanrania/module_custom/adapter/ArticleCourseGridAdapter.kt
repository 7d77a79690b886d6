/*
 * Grid variant of the article list. Each bound row gets the entry's cover via Glide and its title,
 * plus a view count that does not come from the entry.
 */
package com.lanrania.module_custom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lanrania.lib_base.adapter.BaseBindViewHolder
import com.lanrania.lib_base.adapter.BaseRecyclerViewAdapter
import com.lanrania.lib_base.ext.randomRange
import com.lanrania.module_custom.databinding.ItemArticleContentGridLayoutBinding
import com.lanrania.module_custom.entity.ArticleEntityItem

class ArticleCourseGridAdapter: BaseRecyclerViewAdapter<ArticleEntityItem, ItemArticleContentGridLayoutBinding>(){
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemArticleContentGridLayoutBinding {
        return ItemArticleContentGridLayoutBinding.inflate(layoutInflater,parent,false)
    }

    override fun onBindItemViewHolder(
        holder: BaseBindViewHolder<ItemArticleContentGridLayoutBinding>,
        bean: ArticleEntityItem?,
        position: Int
    ) {
        if (bean == null) {
            return
        }
        holder.binding.run {
            Glide.with(holder.itemView.context).load(bean.cover).into(ivContent)
            tvTitle.text = bean.title
            // A new number is drawn from Int.randomRange(7000, 9999) on every bind, so the same
            // article can show a different count after scrolling away and back. The suffix is
            // fixed text.
            tvViews.text = Int.randomRange(7000,9999).toString()+ "人看过"
        }
    }
}
