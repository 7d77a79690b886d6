package com.lanrania.module_custom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanrania.module_custom.R
import com.lanrania.module_custom.databinding.DialogNewCanvasLayoutBinding

/** 新建画布：预设尺寸或自定义宽高，确认后把宽高交给监听者 */
class NewCanvasDialog : BottomSheetDialogFragment() {

    interface NewCanvasListener {
        fun onConfirm(width: Int, height: Int)
    }

    private var _binding: DialogNewCanvasLayoutBinding? = null
    private val binding get() = _binding!!

    private var listener: NewCanvasListener? = null

    fun setNewCanvasListener(listener: NewCanvasListener): NewCanvasDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogNewCanvasLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            seekBarWidth.max = MAX_SIZE - MIN_SIZE
            seekBarHeight.max = MAX_SIZE - MIN_SIZE
            val presets = mapOf(
                btnSize10 to 10, btnSize20 to 20, btnSize30 to 30, btnSize48 to 48, btnSize64 to 64
            )
            presets.forEach { (button, size) ->
                button.setOnClickListener { selectSize(button, size) }
            }
            // 自定义：显示宽高滑块，从当前尺寸开始调整
            btnSizeCustom.setOnClickListener { selectSize(btnSizeCustom, null) }

            val sliderListener = object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    updateSize()
                }
                override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
                override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
            }
            seekBarWidth.setOnSeekBarChangeListener(sliderListener)
            seekBarHeight.setOnSeekBarChangeListener(sliderListener)

            btnCancel.setOnClickListener { dismiss() }
            btnConfirm.setOnClickListener {
                listener?.onConfirm(canvasWidth(), canvasHeight())
                dismiss()
            }
            selectSize(btnSize48, DEFAULT_SIZE)
        }
    }

    /** size 为 null 表示自定义，宽高取自滑块 */
    private fun selectSize(selected: TextView, size: Int?) {
        binding.run {
            listOf(btnSize10, btnSize20, btnSize30, btnSize48, btnSize64, btnSizeCustom)
                .forEach { it.isSelected = it == selected }
            val sliderVisibility = if (size == null) View.VISIBLE else View.GONE
            widthSliderSection.visibility = sliderVisibility
            heightSliderSection.visibility = sliderVisibility
            if (size != null) {
                seekBarWidth.progress = size - MIN_SIZE
                seekBarHeight.progress = size - MIN_SIZE
            }
        }
        updateSize()
    }

    private fun canvasWidth() = binding.seekBarWidth.progress + MIN_SIZE

    private fun canvasHeight() = binding.seekBarHeight.progress + MIN_SIZE

    private fun updateSize() {
        val width = canvasWidth()
        val height = canvasHeight()
        binding.tvWidthValue.text = width.toString()
        binding.tvHeightValue.text = height.toString()
        binding.tvBeadCount.text = getString(R.string.bead_count_hint, width, height, width * height)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val MIN_SIZE = 5
        private const val MAX_SIZE = 100
        private const val DEFAULT_SIZE = 48

        fun newInstance(): NewCanvasDialog = NewCanvasDialog()
    }
}
