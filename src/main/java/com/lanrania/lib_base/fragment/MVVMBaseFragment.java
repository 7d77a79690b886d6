/*
 * Base fragment that uses a subclass-built binding's root as its view in onCreateView. Then, in
 * onViewCreated, it creates the view model and calls initView with that view, followed by
 * initData. The binding is reachable through getBinding and the model through the protected
 * viewModel field.
 */
package com.lanrania.lib_base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

/**
 * Builds the binding as the fragment's view; once the view exists, creates the view model and runs
 * initView and initData.
 */
public abstract class MVVMBaseFragment<VM extends ViewModel, VB extends ViewBinding> extends Fragment {

    /**
     * Null until onViewCreated assigns it, so initView and initData are the first hooks that may
     * use it.
     */
    protected VM viewModel;

    private VB binding;

    public VB getBinding() {
        return binding;
    }

    protected abstract VM createViewModel();

    protected abstract VB createViewBinding();

    protected abstract void initView(View containerView);

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = createViewBinding();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = createViewModel();
        initView(view);
        initData();
    }
}
