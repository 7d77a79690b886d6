/*
 * Recursively scans the "拼豆素材" asset folder once at startup, turns each image file into a search
 * record with a lowercased keyword string, and shows the results in a two-column staggered grid.
 * Every change in the search box calls applySearch, which either lists everything in default order
 * or keeps the records matching all typed tokens and ranks them by relevance. Quick-keyword chips
 * only write their word into the box, so they go through the same text watcher. allMaterials must
 * be filled before the first applySearch call, which onCreate does.
 */
package com.lanrania.module_custom.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.lanrania.module_custom.adapter.BeadMaterialAdapter
import com.lanrania.module_custom.databinding.ActivityTemplateSearchLayoutBinding
import com.lanrania.module_custom.entity.BeadMaterialItem

/**
 * 模板素材搜索页。
 */
class TemplateSearchActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTemplateSearchLayoutBinding
    private lateinit var adapter: BeadMaterialAdapter

    private val quickKeywords = listOf(
        "热门", "动物", "食物", "卡通", "交通", "节日", "游戏", "爱心"
    )
    private val imageExtensions = setOf("jpg", "jpeg", "png", "webp")

    /**
     * Filled once in onCreate and never changed afterwards; every search filters and sorts this
     * list.
     */
    private var allMaterials: List<SearchableMaterial> = emptyList()

    /**
     * keywords joins name, category, group and file name, lowercased, so one token can match any
     * of them.
     */
    private data class SearchableMaterial(
        val item: BeadMaterialItem,
        val name: String,
        val category: String,
        val group: String,
        val keywords: String
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTemplateSearchLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .init()

        adapter = BeadMaterialAdapter(this)
        binding.rvSearch.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvSearch.adapter = adapter

        binding.ivBack.setOnClickListener { finish() }
        binding.tvCancel.setOnClickListener { finish() }
        binding.ivClear.setOnClickListener { binding.etSearch.setText("") }

        setupQuickKeywords()
        setupSearchInput()

        // Must run before applySearch(""), or the first screen shows zero materials; an empty
        // query lists everything.
        allMaterials = collectMaterials()
        applySearch("")

        // 进入页面后自动聚焦搜索框并弹出键盘
        binding.etSearch.requestFocus()
        binding.etSearch.postDelayed({
            val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

    private fun setupQuickKeywords() {
        quickKeywords.forEach { keyword ->
            val tv = TextView(this).apply {
                text = keyword
                textSize = 13f
                typeface = ResourcesCompat.getFont(this@TemplateSearchActivity, com.mingzhi.lib_base.R.font.pindou_font)
                setTextColor(0xFFF58220.toInt())
                setBackgroundResource(com.lanrania.module_custom.R.drawable.bg_template_search_keyword)
                setPadding(dp(14), 0, dp(14), 0)
                gravity = android.view.Gravity.CENTER
                setOnClickListener {
                    // setText fires the TextWatcher, so a chip tap runs a search; the selection
                    // puts the cursor after the word.
                    binding.etSearch.setText(keyword)
                    binding.etSearch.setSelection(keyword.length)
                }
            }
            binding.llQuickKeywords.addView(tv, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp(32)
            ).apply {
                marginEnd = dp(8)
            })
        }
    }

    private fun setupSearchInput() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The whole filter and sort runs again on every character change.
                applySearch(s?.toString().orEmpty())
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun applySearch(rawQuery: String) {
        val query = rawQuery.trim()
        val filtered = if (query.isEmpty()) {
            // 无搜索词时显示全部素材
            allMaterials.sortedWith(defaultComparator())
        } else {
            // For "动物 猫" the tokens are ["动物","猫"], and a record is kept only if its keywords
            // contain both. Relevance is scored with the whole query, spaces included, so
            // multi-token queries mostly score 0 and fall back to the default order.
            val tokens = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
            // 只保留所有关键词都匹配的素材（AND 逻辑）
            allMaterials.filter { material ->
                tokens.all { material.keywords.contains(it) }
            }.sortedWith(searchComparator(query.lowercase()))
        }

        // 更新清除按钮显隐
        binding.ivClear.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE

        // 结果摘要
        binding.tvResultSummary.text = if (query.isEmpty()) {
            "全部素材 ${filtered.size}"
        } else {
            "找到 ${filtered.size} 个相关素材"
        }

        adapter.setData(filtered.map { it.item })

        val isEmpty = filtered.isEmpty()
        binding.rvSearch.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.llEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun collectMaterials(): List<SearchableMaterial> {
        val result = mutableListOf<SearchableMaterial>()
        // The root folder name; defaultComparator compares group against this same string.
        collectMaterialsWalk("拼豆素材", result)
        return result
    }

    private fun collectMaterialsWalk(path: String, result: MutableList<SearchableMaterial>) {
        // A listing that throws or returns null counts as empty, so that folder is skipped. Hidden
        // names and names containing "/" are dropped.
        val children = (try {
            assets.list(path)
        } catch (_: Exception) {
            emptyArray<String>()
        } ?: emptyArray()).filter { !it.startsWith(".") && '/' !in it }

        children.sorted().forEach { child ->
            val childPath = "$path/$child"
            // Any name without an image extension is walked as a folder; sorting children keeps
            // the collection order stable.
            if (isImageFile(child)) {
                result += toSearchableMaterial(childPath)
            } else {
                collectMaterialsWalk(childPath, result)
            }
        }
    }

    private fun toSearchableMaterial(path: String): SearchableMaterial {
        // For "拼豆素材/01_动物/猫.png", group is "01_动物", category is "动物" (the parent folder with its
        // prefix removed) and name is "猫". For "拼豆素材/a.png", group is "a.png" and category is
        // "拼豆素材".
        val segments = path.split("/")
        val categoryPath = segments.getOrNull(1).orEmpty()
        val categoryForSearch = stripSortPrefix(
            segments.getOrNull(segments.size - 2).orEmpty()
        )
        val fileName = segments.last()
        val name = fileName.substringBeforeLast('.')
        return SearchableMaterial(
            item = BeadMaterialItem(
                path,
                categoryForSearch,
                (100..999).random()
            ),
            name = name,
            category = categoryForSearch,
            group = categoryPath,
            keywords = "$name $categoryForSearch $categoryPath $fileName".lowercase()
        )
    }

    private fun defaultComparator(): Comparator<SearchableMaterial> {
        return compareBy<SearchableMaterial> {
            // Records whose group equals the root folder name sort first. Ties are broken by
            // category, then by name.
            if (it.group == "拼豆素材") 0 else 1
        }.thenBy { it.category }
         .thenBy { it.name }
    }

    private fun searchComparator(query: String): Comparator<SearchableMaterial> {
        // Higher relevance comes first, and equal scores fall back to the default order.
        return compareByDescending<SearchableMaterial> { relevance(it, query) }
            .then(defaultComparator())
    }

    private fun relevance(material: SearchableMaterial, query: String): Int {
        val name = material.name.lowercase()
        val category = material.category.lowercase()
        val group = material.group.lowercase()
        // The first matching branch wins. For query "猫", the name "猫咪" scores 80 and is not also
        // counted for category or group.
        return when {
            name == query -> 100
            name.startsWith(query) -> 80
            name.contains(query) -> 60
            category.contains(query) -> 40
            group.contains(query) -> 20
            else -> 0
        }
    }

    private fun isImageFile(name: String): Boolean {
        // "photo.PNG" gives "png" and matches. A name with no dot gives "" and never matches.
        return name.substringAfterLast('.', "").lowercase() in imageExtensions
    }

    private fun stripSortPrefix(name: String): String {
        // Removes only leading digits followed by an underscore: "01_动物" becomes "动物", while
        // "动物_01" is unchanged.
        return name.replace(Regex("^\\d+_"), "")
    }

    private fun dp(value: Int): Int {
        // Adding 0.5 rounds to the nearest pixel: 14 dp at density 2.75 gives 38.5 + 0.5, which
        // becomes 39.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }
}
