/*
 * List adapter for saved works with two row kinds: Puzzle items get the puzzle row and every other
 * item gets the art row. ListAdapter diffs each submitted list with DIFF and rebinds only the rows
 * that changed. Each bind fills text from the item and sends clicks and long clicks to the
 * constructor callbacks.
 */
package com.lanrania.module_custom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanrania.module_custom.databinding.ItemWorksArtBinding
import com.lanrania.module_custom.databinding.ItemWorksPuzzleBinding
import com.lanrania.module_custom.ui.WorksItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 作品列表 Adapter：拼豆与画布各用一种行布局 */
class WorksAdapter(
    private val onItemClick: (WorksItem) -> Unit,
    private val onItemLongClick: (WorksItem) -> Unit,
) : ListAdapter<WorksItem, RecyclerView.ViewHolder>(DIFF) {

    private class PuzzleHolder(val binding: ItemWorksPuzzleBinding) : RecyclerView.ViewHolder(binding.root)
    private class ArtHolder(val binding: ItemWorksArtBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One formatter is shared by all rows. Date takes epoch milliseconds, and the pattern gives
     * minute-precision text in the default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * 0 marks a puzzle row and 1 any other row. onCreateViewHolder and the casts in
     * onBindViewHolder depend on this same mapping.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is WorksItem.Puzzle) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) PuzzleHolder(ItemWorksPuzzleBinding.inflate(inflater, parent, false))
        else ArtHolder(ItemWorksArtBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is WorksItem.Puzzle -> with((holder as PuzzleHolder).binding) {
                val p = item.puzzle
                tvTitle.text = p.title
                tvDate.text = dateFormat.format(Date(p.updatedAt))
                // For gridSize 32 and colorCount 12, this reads "32 × 32 · 12 色".
                tvSize.text = "${p.gridSize} × ${p.gridSize} · ${p.colorCount} 色"
                // With progress 45 and not completed, the text is "进度 45%". The bar below takes
                // the same number even when the puzzle is completed.
                tvStatus.text = if (p.isCompleted) "已完成" else "进度 ${p.progress}%"
                progressBar.progress = p.progress
            }
            is WorksItem.Art -> with((holder as ArtHolder).binding) {
                val a = item.art
                tvTitle.text = a.name
                tvDate.text = dateFormat.format(Date(a.modifiedAt))
                tvSize.text = "${a.width} × ${a.height}"
                tvColorCount.text = "${a.colorCount} 种颜色"
            }
        }
        // Listeners are reset on every bind so they capture this row's current item, not one left
        // from a recycled row.
        holder.itemView.setOnClickListener { onItemClick(item) }
        holder.itemView.setOnLongClickListener { onItemLongClick(item); true }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<WorksItem>() {
            // Items match only when both class and id are equal, so a puzzle and an art item with
            // the same id stay distinct rows.
            override fun areItemsTheSame(oldItem: WorksItem, newItem: WorksItem) =
                oldItem::class == newItem::class && oldItem.id == newItem.id

            // Relies on WorksItem equality to decide whether a matched row needs rebinding.
            override fun areContentsTheSame(oldItem: WorksItem, newItem: WorksItem) = oldItem == newItem
        }
    }
}
