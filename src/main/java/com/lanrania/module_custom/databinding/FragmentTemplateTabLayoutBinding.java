/*
 * Binding for fragment_template_tab_layout, whose root view is itself the RecyclerView, so
 * rvTemplate and the root are the same object. inflate builds the tree without attaching,
 * optionally adds it to the parent, and passes it to bind. bind does no child lookup.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanrania.module_custom.R;

public final class FragmentTemplateTabLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvTemplate;

  private FragmentTemplateTabLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvTemplate) {
    this.rootView = rootView;
    this.rvTemplate = rvTemplate;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_template_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateTabLayoutBinding bind(@NonNull View rootView) {
    // Throws with the message rootView when given null, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the inflated root is not a RecyclerView.
    RecyclerView rvTemplate = (RecyclerView) rootView;

    return new FragmentTemplateTabLayoutBinding((RecyclerView) rootView, rvTemplate);
  }
}
