/*
 * Generic RecyclerView adapter whose rows are view bindings. onCreateViewHolder gets a binding
 * from the subclass and wraps it in BaseBindViewHolder. onBindViewHolder passes the row's item and
 * position on to onBindItemViewHolder. The item count and the items both come from one private
 * list that setData refills.
 */
package com.lanrania.lib_base.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list adapter whose rows are view bindings; setData replaces the whole list. */
abstract class BaseRecyclerViewAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseBindViewHolder<VB>>() {

    /**
     * setData copies items into this list, so later changes to the caller's list show only after
     * another setData call.
     */
    private val data = mutableListOf<T>()

    abstract fun getViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): VB

    abstract fun onBindItemViewHolder(holder: BaseBindViewHolder<VB>, bean: T?, position: Int)

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<T>?) {
        data.clear()
        // A null list leaves zero rows.
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseBindViewHolder(getViewBinding(LayoutInflater.from(parent.context), parent, viewType))

    override fun onBindViewHolder(holder: BaseBindViewHolder<VB>, position: Int) =
        onBindItemViewHolder(holder, data.getOrNull(position), position)

    override fun getItemCount() = data.size
}
