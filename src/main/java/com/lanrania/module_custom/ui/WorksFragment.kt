/*
 * Lists the user's saved puzzles and pixel-art canvases, filtered by three tabs; tapping an item
 * opens it and a long press offers to delete it. initView builds the adapter and sends tab clicks
 * to WorksViewModel.setFilter. initData then collects three flows from that view model (loading,
 * displayItems and filter) and starts the first load; onResume reloads the data. The empty panel's
 * button runs whatever lambda updateEmptyState last stored, so its behaviour follows the current
 * filter. Deletes go through the view model, and the list changes only when displayItems emits
 * again.
 */
package com.lanrania.module_custom.ui

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanrania.lib_base.fragment.MVVMBaseFragment
import com.lanrania.lib_base.viewmodel.BaseViewModel
import com.lanrania.module_custom.R
import com.lanrania.module_custom.adapter.WorksAdapter
import com.lanrania.module_custom.databinding.FragmentWorksLayoutBinding
import com.lanrania.module_custom.dialog.NewCanvasDialog
import com.lanrania.module_custom.ui.activity.PixelArtActivity
import com.lanrania.module_custom.ui.activity.PuzzleActivity
import com.lanrania.module_custom.ui.activity.TemplateActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import android.view.View

class WorksFragment : MVVMBaseFragment<BaseViewModel, FragmentWorksLayoutBinding>() {

    private lateinit var worksViewModel: WorksViewModel
    private lateinit var adapter: WorksAdapter
    /**
     * Action for the empty panel's button. It stays null until the filter flow first emits, and a
     * tap before then does nothing.
     */
    private var currentEmptyAction: (() -> Unit)? = null

    override fun createViewModel() =
        ViewModelProvider(this).get(BaseViewModel::class.java)

    override fun createViewBinding() =
        FragmentWorksLayoutBinding.inflate(layoutInflater)

    /**
     * Item taps branch on the item type: a puzzle opens PuzzleActivity with its id, and an art
     * item opens PixelArtActivity with its id.
     */
    override fun initView(containerView: View) {
        // This view model, not the one from createViewModel, supplies all the data and filter
        // state used below.
        worksViewModel = ViewModelProvider(this).get(WorksViewModel::class.java)

        // ── 列表 ───────────────────────────────────────────
        adapter = WorksAdapter(
            onItemClick = { item ->
                when (item) {
                    is WorksItem.Puzzle ->
                        startActivity(
                            Intent(requireContext(), PuzzleActivity::class.java)
                                .putExtra(PuzzleActivity.EXTRA_PUZZLE_ID, item.puzzle.id)
                        )
                    is WorksItem.Art ->
                        startActivity(
                            Intent(requireContext(), PixelArtActivity::class.java)
                                .putExtra(PixelArtActivity.EXTRA_ART_ID, item.art.id)
                        )
                }
            },
            onItemLongClick = { item -> showDeleteConfirm(item) }
        )
        getBinding().rvWorks.layoutManager = LinearLayoutManager(requireContext())
        getBinding().rvWorks.adapter = adapter

        // ── 筛选 Tab ────────────────────────────────────────
        getBinding().tvTabAll.setOnClickListener      { worksViewModel.setFilter(WorksFilter.ALL) }
        getBinding().tvTabPuzzle.setOnClickListener   { worksViewModel.setFilter(WorksFilter.PUZZLE) }
        getBinding().tvTabArt.setOnClickListener      { worksViewModel.setFilter(WorksFilter.PIXEL_ART) }

        // currentEmptyAction is read at click time rather than captured here, so a later filter
        // change takes effect without setting a new listener.
        getBinding().tvEmptyAction.setOnClickListener { currentEmptyAction?.invoke() }
    }

    override fun initData() {
        // Collectors run in the view lifecycle scope, so they stop with the view and don't reach
        // getBinding() afterwards. The empty panel shows only when loading is false and the
        // adapter holds zero items.
        viewLifecycleOwner.lifecycleScope.launch {
            worksViewModel.loading.collectLatest { isLoading ->
                getBinding().llEmpty.visibility =
                    if (!isLoading && adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }

        // ── 观察列表 ────────────────────────────────────────
        viewLifecycleOwner.lifecycleScope.launch {
            worksViewModel.displayItems.collectLatest { items ->
                adapter.submitList(items)
                updateHeaderSummary(items)
                // The empty panel stays hidden while loading, even for an empty list, so it does
                // not flash before the data arrives. The list itself is hidden whenever items is
                // empty, whatever the loading state.
                val isEmpty = items.isEmpty() && !worksViewModel.loading.value
                getBinding().llEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
                getBinding().rvWorks.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        // ── 观察 filter 变化 → 更新 Tab 样式与空状态 ────────
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted filter restyles the tabs and swaps the empty panel's picture, texts and
            // button action.
            worksViewModel.filter.collectLatest { filter ->
                updateTabUI(filter)
                updateEmptyState(filter)
            }
        }

        worksViewModel.loadData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, for example on return from PuzzleActivity or
        // PixelArtActivity, so new or edited works appear.
        worksViewModel.loadData()
    }

    // ── Tab 高亮逻辑 ───────────────────────────────────────────
    private fun updateTabUI(filter: WorksFilter) {
        val selectedBg = R.drawable.bg_tab_selected
        val unselectedBg = R.drawable.bg_works_segment_unselected
        // Colours are ARGB literals. They are converted with toInt because a literal with the top
        // byte set is a Long in Kotlin.
        val selectedText = 0xFFFFFFFF.toInt()
        val unselectedTextColor = 0xFF8A6A55.toInt()

        getBinding().tvTabAll.apply {
            setBackgroundResource(if (filter == WorksFilter.ALL) selectedBg else unselectedBg)
            setTextColor(if (filter == WorksFilter.ALL) selectedText else unselectedTextColor)
        }
        getBinding().tvTabPuzzle.apply {
            setBackgroundResource(if (filter == WorksFilter.PUZZLE) selectedBg else unselectedBg)
            setTextColor(if (filter == WorksFilter.PUZZLE) selectedText else unselectedTextColor)
        }
        getBinding().tvTabArt.apply {
            setBackgroundResource(if (filter == WorksFilter.PIXEL_ART) selectedBg else unselectedBg)
            setTextColor(if (filter == WorksFilter.PIXEL_ART) selectedText else unselectedTextColor)
        }
    }

    /**
     * Counts are taken over the filtered display list, so under the puzzle tab only puzzles are
     * counted. For example, 3 puzzles and 2 canvases give "5 件作品 · 3 张拼豆 · 2 幅画布". The else branch
     * is reached only when total is above zero and there are no puzzles, which means art items
     * only.
     */
    private fun updateHeaderSummary(items: List<WorksItem>) {
        val total = items.size
        val puzzleCount = items.count { it is WorksItem.Puzzle }
        val artCount = items.count { it is WorksItem.Art }

        getBinding().tvWorksCount.text = total.toString()
        getBinding().tvWorksSummary.text = when {
            total == 0 -> "0 件作品 · 继续拼出今天的灵感"
            puzzleCount > 0 && artCount > 0 ->
                "$total 件作品 · $puzzleCount 张拼豆 · $artCount 幅画布"
            puzzleCount > 0 ->
                "$puzzleCount 张拼豆图纸 · 挑一张继续完成"
            else ->
                "$artCount 幅自由画布 · 记录正在生长的灵感"
        }
    }

    // ── 空状态插画与文案 ───────────────────────────────────────
    private fun updateEmptyState(filter: WorksFilter) {
        // The when expression must cover every WorksFilter value, so a new filter won't compile
        // until it has an empty state here.
        val state = when (filter) {
            WorksFilter.ALL -> EmptyState(
                imageRes = R.drawable.mj_empty_works_all,
                title = "作品盒还是空的",
                hint = "导入照片、选择模板或新建画布后，作品会自动收进这里。",
                actionText = "去创作",
                action = { openHomeOrTemplate() }
            )
            WorksFilter.PUZZLE -> EmptyState(
                imageRes = R.drawable.mj_empty_works_puzzle,
                title = "还没有拼豆图纸",
                hint = "从照片或模板开始，做一张可以继续填色的拼豆作品。",
                actionText = "去选模板",
                action = {
                    startActivity(Intent(requireContext(), TemplateActivity::class.java))
                }
            )
            WorksFilter.PIXEL_ART -> EmptyState(
                imageRes = R.drawable.mj_empty_works_canvas,
                title = "还没有自由画布",
                hint = "新建一张画布，随手拼出自己的小图案。",
                actionText = "新建画布",
                action = { showNewCanvasDialog() }
            )
        }

        getBinding().ivEmptyIcon.setImageResource(state.imageRes)
        getBinding().tvEmptyTitle.text = state.title
        getBinding().tvEmptyHint.text = state.hint
        getBinding().tvEmptyAction.text = state.actionText
        // Stores the lambda that the tvEmptyAction listener invokes on its next tap.
        currentEmptyAction = state.action
    }

    /**
     * Bundles one filter's empty-panel content with its button action.
     */
    private data class EmptyState(
        val imageRes: Int,
        val title: String,
        val hint: String,
        val actionText: String,
        val action: () -> Unit
    )

    private fun showNewCanvasDialog() {
        /**
         * Sends width and height extras instead of EXTRA_ART_ID, unlike opening an existing art
         * item. The dialog is shown on childFragmentManager, so it is tied to this fragment.
         */
        NewCanvasDialog.newInstance().setNewCanvasListener(object : NewCanvasDialog.NewCanvasListener {
            override fun onConfirm(w: Int, h: Int) {
                startActivity(
                    Intent(requireContext(), PixelArtActivity::class.java)
                        .putExtra(PixelArtActivity.EXTRA_WIDTH, w)
                        .putExtra(PixelArtActivity.EXTRA_HEIGHT, h)
                )
            }
        })
            .show(childFragmentManager, "NewCanvasDialog")
    }

    private fun openHomeOrTemplate() {
        // Uses the hosting activity's navigation when it implements NavigationHost and falls back
        // to TemplateActivity otherwise.
        val navigationHost = activity as? NavigationHost
        if (navigationHost != null) {
            navigationHost.openHomeFromWorks()
        } else {
            startActivity(Intent(requireContext(), TemplateActivity::class.java))
        }
    }

    /**
     * A host activity implements this so that the all-works empty action ("去创作") goes to its home
     * screen instead.
     */
    interface NavigationHost {
        fun openHomeFromWorks()
    }

    // ── 删除确认 ────────────────────────────────────────────────
    private fun showDeleteConfirm(item: WorksItem) {
        // The title depends on the item type. The positive button deletes by id through the view
        // model, and the negative button only dismisses the dialog. No local removal happens, so
        // the row disappears only when displayItems emits without it.
        val title = when (item) {
            is WorksItem.Puzzle  -> "删除拼豆?"
            is WorksItem.Art     -> "删除拼豆画布?"
        }
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage("此操作无法撤销。")
            .setPositiveButton("删除") { _, _ ->
                when (item) {
                    is WorksItem.Puzzle -> worksViewModel.deletePuzzle(item.puzzle.id)
                    is WorksItem.Art    -> worksViewModel.deleteArt(item.art.id)
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
