/*
 * Binds the activity_template_layout resource to typed view references: inflate builds the view
 * tree and hands it to bind, which looks up eight child views by ID and, only when all are
 * present, wraps them with the root in an instance whose public final fields expose them. Callers
 * may instead pass an already inflated tree straight to bind, and getRoot then returns that same
 * root.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanrania.module_custom.R;

public final class ActivityTemplateLayoutBinding implements ViewBinding {
  /**
   * Private; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageButton ivSearch;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView tvBeadTab;

  @NonNull
  public final TextView tvFlatTab;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the one way to create an instance; it stores references without checks
   * because bind has already rejected nulls.
   */
  private ActivityTemplateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageView ivBack,
      @NonNull ImageButton ivSearch, @NonNull LinearLayout tabLayout,
      @NonNull TextView tvBeadTab, @NonNull TextView tvFlatTab, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.tabLayout = tabLayout;
    this.tvBeadTab = tvBeadTab;
    this.tvFlatTab = tvFlatTab;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent without
    // attaching. Attaching happens below only on request, and asking for it with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_template_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view in
    // the order shown. If clTopBar and ivBack are found but ivSearch is not, control leaves the
    // block there and the error names ivSearch.
    missingId: {
      id = R.id.clTopBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageButton ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvBeadTab;
      TextView tvBeadTab = ViewBindings.findChildViewById(rootView, id);
      if (tvBeadTab == null) {
        break missingId;
      }

      id = R.id.tvFlatTab;
      TextView tvFlatTab = ViewBindings.findChildViewById(rootView, id);
      if (tvFlatTab == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast demands that the root itself be a ConstraintLayout; any other root type throws
      // ClassCastException even when all eight children were found.
      return new ActivityTemplateLayoutBinding((ConstraintLayout) rootView, clTopBar, ivBack,
          ivSearch, tabLayout, tvBeadTab, tvFlatTab, tvTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
