/*
 * Binds the fragment_works_layout layout: it inflates the layout or accepts an already inflated
 * root, finds sixteen child views by id, and exposes them as final public fields beside the
 * LinearLayout root. Both inflate methods end in bind, so every path goes through the same checks.
 * bind either returns a binding whose fields are all non-null or throws, naming the first missing
 * id. After that, callers read fields instead of repeating lookups in the view tree.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class FragmentWorksLayoutBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, whose return type is LinearLayout rather
   * than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvWorks;

  @NonNull
  public final TextView tvEmptyAction;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvTabAll;

  @NonNull
  public final TextView tvTabArt;

  @NonNull
  public final TextView tvTabPuzzle;

  @NonNull
  public final TextView tvWorksCount;

  @NonNull
  public final TextView tvWorksKicker;

  @NonNull
  public final TextView tvWorksSummary;

  @NonNull
  public final TextView tvWorksTitle;

  @NonNull
  public final LinearLayout worksHeader;

  /**
   * Called only from bind, with views already checked for null. The argument order mirrors the
   * lookup order there.
   */
  private FragmentWorksLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEmptyIcon,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llTabs, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvWorks, @NonNull TextView tvEmptyAction,
      @NonNull TextView tvEmptyHint, @NonNull TextView tvEmptyTitle, @NonNull TextView tvTabAll,
      @NonNull TextView tvTabArt, @NonNull TextView tvTabPuzzle, @NonNull TextView tvWorksCount,
      @NonNull TextView tvWorksKicker, @NonNull TextView tvWorksSummary,
      @NonNull TextView tvWorksTitle, @NonNull LinearLayout worksHeader) {
    this.rootView = rootView;
    this.ivEmptyIcon = ivEmptyIcon;
    this.llEmpty = llEmpty;
    this.llTabs = llTabs;
    this.pbLoading = pbLoading;
    this.rvWorks = rvWorks;
    this.tvEmptyAction = tvEmptyAction;
    this.tvEmptyHint = tvEmptyHint;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvTabAll = tvTabAll;
    this.tvTabArt = tvTabArt;
    this.tvTabPuzzle = tvTabPuzzle;
    this.tvWorksCount = tvWorksCount;
    this.tvWorksKicker = tvWorksKicker;
    this.tvWorksSummary = tvWorksSummary;
    this.tvWorksTitle = tvWorksTitle;
    this.worksHeader = worksHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching, for callers that add
   * the root to a container themselves.
   */
  @NonNull
  public static FragmentWorksLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorksLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here, because attachToRoot is false. Attaching is
    // done after inflation, and with attachToParent true a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_works_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id in the shared id variable before searching, which lets the throw below
   * name the failing view after a break.
   */
  @NonNull
  public static FragmentWorksLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out to the error path, and the lookups after the failing one are
    // never made.
    missingId: {
      id = R.id.ivEmptyIcon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llTabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // Example: if rvWorks is missing, id is R.id.rvWorks when the break runs, so the message
      // names rvWorks even though ivEmptyIcon through pbLoading were found.
      id = R.id.rvWorks;
      RecyclerView rvWorks = ViewBindings.findChildViewById(rootView, id);
      if (rvWorks == null) {
        break missingId;
      }

      id = R.id.tvEmptyAction;
      TextView tvEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAction == null) {
        break missingId;
      }

      id = R.id.tvEmptyHint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tvTabAll;
      TextView tvTabAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAll == null) {
        break missingId;
      }

      id = R.id.tvTabArt;
      TextView tvTabArt = ViewBindings.findChildViewById(rootView, id);
      if (tvTabArt == null) {
        break missingId;
      }

      id = R.id.tvTabPuzzle;
      TextView tvTabPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPuzzle == null) {
        break missingId;
      }

      id = R.id.tvWorksCount;
      TextView tvWorksCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWorksCount == null) {
        break missingId;
      }

      id = R.id.tvWorksKicker;
      TextView tvWorksKicker = ViewBindings.findChildViewById(rootView, id);
      if (tvWorksKicker == null) {
        break missingId;
      }

      id = R.id.tvWorksSummary;
      TextView tvWorksSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvWorksSummary == null) {
        break missingId;
      }

      id = R.id.tvWorksTitle;
      TextView tvWorksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorksTitle == null) {
        break missingId;
      }

      id = R.id.worksHeader;
      LinearLayout worksHeader = ViewBindings.findChildViewById(rootView, id);
      if (worksHeader == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException when bind gets a view of
      // another type, even if all sixteen children were found.
      return new FragmentWorksLayoutBinding((LinearLayout) rootView, ivEmptyIcon, llEmpty, llTabs,
          pbLoading, rvWorks, tvEmptyAction, tvEmptyHint, tvEmptyTitle, tvTabAll, tvTabArt,
          tvTabPuzzle, tvWorksCount, tvWorksKicker, tvWorksSummary, tvWorksTitle, worksHeader);
    }
    // The reported text is the full resource name of the id, so the failing view is named by its
    // entry rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
