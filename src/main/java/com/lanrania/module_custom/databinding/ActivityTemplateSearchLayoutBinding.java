/*
 * Binds the activity_template_search_layout resource to typed references for thirteen child views
 * plus the ConstraintLayout root. Both inflate overloads end in bind, which looks up each child by
 * ID in a fixed order and builds the holder only after every lookup succeeds; otherwise it throws,
 * naming the missing view. The resulting fields are final, so one instance stays tied to the one
 * view tree it was bound to.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class ActivityTemplateSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSearchBox;

  @NonNull
  public final ConstraintLayout clTopBar;

  /**
   * Typed only as View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final HorizontalScrollView hsvQuickKeywords;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final ImageButton ivClear;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llQuickKeywords;

  /**
   * bind attaches no adapter or layout manager to rvSearch; it is handed over as found.
   */
  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvResultSummary;

  /**
   * Takes fourteen references in the order bind passes them; several share a type, so reordering
   * parameters here must be matched at the call in bind.
   */
  private ActivityTemplateSearchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearchBox, @NonNull ConstraintLayout clTopBar,
      @NonNull View divider, @NonNull EditText etSearch,
      @NonNull HorizontalScrollView hsvQuickKeywords, @NonNull ImageButton ivBack,
      @NonNull ImageButton ivClear, @NonNull ImageView ivSearchIcon,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llQuickKeywords,
      @NonNull RecyclerView rvSearch, @NonNull TextView tvCancel, @NonNull TextView tvResultSummary) {
    this.rootView = rootView;
    this.clSearchBox = clSearchBox;
    this.clTopBar = clTopBar;
    this.divider = divider;
    this.etSearch = etSearch;
    this.hsvQuickKeywords = hsvQuickKeywords;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivSearchIcon = ivSearchIcon;
    this.llEmpty = llEmpty;
    this.llQuickKeywords = llQuickKeywords;
    this.rvSearch = rvSearch;
    this.tvCancel = tvCancel;
    this.tvResultSummary = tvResultSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and no attachment, so the root's own XML layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params, and the inflater never attaches the root here.
    // Requesting attachment with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_template_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateSearchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Thirteen lookups run in the order shown, and the first null ends the block with id set to
    // that view's ID. For example, if clSearchBox, clTopBar and divider are found but etSearch is
    // not, the later nine lookups are skipped and the error names etSearch.
    missingId: {
      id = R.id.clSearchBox;
      ConstraintLayout clSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (clSearchBox == null) {
        break missingId;
      }

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Assigning the generic result to EditText inserts a cast, so a view of another class with
      // this ID throws ClassCastException here rather than breaking out.
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.hsvQuickKeywords;
      HorizontalScrollView hsvQuickKeywords = ViewBindings.findChildViewById(rootView, id);
      if (hsvQuickKeywords == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageButton ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivSearchIcon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llQuickKeywords;
      LinearLayout llQuickKeywords = ViewBindings.findChildViewById(rootView, id);
      if (llQuickKeywords == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvResultSummary;
      TextView tvResultSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSummary == null) {
        break missingId;
      }

      return new ActivityTemplateSearchLayoutBinding((ConstraintLayout) rootView, clSearchBox,
          clTopBar, divider, etSearch, hsvQuickKeywords, ivBack, ivClear, ivSearchIcon, llEmpty,
          llQuickKeywords, rvSearch, tvCancel, tvResultSummary);
    }
    // Reached only through a break; getResourceName converts the numeric id into its full resource
    // name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
