package com.lanrania.module_custom.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.lanrania.module_custom.adapter.BeadMaterialAdapter
import com.lanrania.module_custom.data.LikeRepository
import com.lanrania.module_custom.databinding.ActivityLikesLayoutBinding
import com.lanrania.module_custom.entity.BeadMaterialItem

/** 我的喜欢：已点赞的拼豆素材 */
class LikesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLikesLayoutBinding
    private lateinit var adapter: BeadMaterialAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLikesLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .init()

        adapter = BeadMaterialAdapter(this)
        binding.rvLikes.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvLikes.adapter = adapter
        binding.ivBack.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on resume so likes changed on the screens opened from here show up.
        val items = LikeRepository.getLikedPaths(this).map { path ->
            val folderName = path.substringBeforeLast('/').substringAfterLast('/')
            BeadMaterialItem(path, folderName.replace(Regex("^\\d+_"), ""), (100..999).random())
        }
        adapter.setData(items)
        binding.rvLikes.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        binding.llEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
