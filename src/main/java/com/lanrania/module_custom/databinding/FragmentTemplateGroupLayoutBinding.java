/*
 * Binds fragment_template_group_layout, whose LinearLayout root holds a TabLayout and a ViewPager2
 * exposed as typed fields. Both inflate overloads end in bind. bind fails with a
 * NullPointerException naming the missing id when either child cannot be found.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanrania.module_custom.R;

public final class FragmentTemplateGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout subTabLayout;

  @NonNull
  public final ViewPager2 subViewPager;

  private FragmentTemplateGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout subTabLayout, @NonNull ViewPager2 subViewPager) {
    this.rootView = rootView;
    this.subTabLayout = subTabLayout;
    this.subViewPager = subViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for the root; attaching
    // waits for the flag below.
    View root = inflater.inflate(R.layout.fragment_template_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // subTabLayout is looked up before subViewPager, so if both are missing, the message names
    // subTabLayout.
    missingId: {
      id = R.id.subTabLayout;
      TabLayout subTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (subTabLayout == null) {
        break missingId;
      }

      id = R.id.subViewPager;
      ViewPager2 subViewPager = ViewBindings.findChildViewById(rootView, id);
      if (subViewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentTemplateGroupLayoutBinding((LinearLayout) rootView, subTabLayout,
          subViewPager);
    }
    // id still holds the id whose lookup failed; it is turned into its resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
