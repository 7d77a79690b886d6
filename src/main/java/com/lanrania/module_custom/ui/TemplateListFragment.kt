package com.lanrania.module_custom.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lanrania.module_custom.adapter.BeadMaterialAdapter
import com.lanrania.module_custom.databinding.FragmentTemplateTabLayoutBinding
import com.lanrania.module_custom.entity.BeadMaterialItem

/** 模板子分类页：列出 assets 中 group/subDir 目录下的图片 */
class TemplateListFragment : Fragment() {

    private var _binding: FragmentTemplateTabLayoutBinding? = null
    private val binding get() = _binding!!

    private val imageExtensions = setOf("jpg", "jpeg", "png", "webp")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTemplateTabLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = arguments?.getString(ARG_GROUP) ?: return
        val subDir = arguments?.getString(ARG_SUB_DIR) ?: return

        val adapter = BeadMaterialAdapter(requireActivity())
        binding.rvTemplate.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvTemplate.adapter = adapter

        val dir = "$group/$subDir"
        val category = subDir.replace(Regex("^\\d+_"), "")
        val files = requireContext().assets.list(dir).orEmpty()
            .filter { it.substringAfterLast('.', "").lowercase() in imageExtensions }
            .sorted()
        adapter.setData(files.map { BeadMaterialItem("$dir/$it", category, (100..999).random()) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_GROUP = "arg_group"
        private const val ARG_SUB_DIR = "arg_sub_dir"

        fun newInstance(group: String, subDir: String): TemplateListFragment {
            return TemplateListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_GROUP, group)
                    putString(ARG_SUB_DIR, subDir)
                }
            }
        }
    }
}
