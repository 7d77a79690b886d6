/*
 * Base activity that turns a subclass-built view binding into the screen's content. It exposes
 * that binding through the binding property, which only this class can assign.
 */
package com.lanrania.lib_base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** Sets the binding's root as content, then runs initView and initData once. */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
        private set

    abstract fun createViewBinding(): VB

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
        initView()
        initData()
    }
}
