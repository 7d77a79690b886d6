/*
 * Gives typed access to the views of the fragment_home_layout layout, so callers read fields
 * instead of searching by id. Both inflate methods build the view tree and pass its root to bind,
 * and bind can also be called on a view that already holds this layout. bind looks up eighteen
 * child views by id. It either builds the binding through the private constructor or throws,
 * naming the first id it could not find, so a returned binding never has a null field.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lanrania.module_custom.R;
import com.youth.banner.Banner;

public final class FragmentHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CardView bannerCard;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final ConstraintLayout headerContent;

  @NonNull
  public final ConstraintLayout materialSection;

  @NonNull
  public final ConstraintLayout materialSectionHeader;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvMaterialKicker;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvModelSub;

  @NonNull
  public final TextView tvMore;

  /**
   * Only bind calls this, after every lookup came back non-null. The parameter order matches the
   * order of the lookups there.
   */
  private FragmentHomeLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner, @NonNull CardView bannerCard,
      @NonNull Flow flow, @NonNull ImageView headerBg, @NonNull ConstraintLayout headerContent,
      @NonNull ConstraintLayout materialSection,
      @NonNull ConstraintLayout materialSectionHeader, @NonNull RecyclerView rvList,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tvMaterialKicker,
      @NonNull TextView tvModel, @NonNull TextView tvModelSub, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.bannerCard = bannerCard;
    this.flow = flow;
    this.headerBg = headerBg;
    this.headerContent = headerContent;
    this.materialSection = materialSection;
    this.materialSectionHeader = materialSectionHeader;
    this.rvList = rvList;
    this.scrollContent = scrollContent;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvMaterialKicker = tvMaterialKicker;
    this.tvModel = tvModel;
    this.tvModelSub = tvModelSub;
    this.tvMore = tvMore;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against any
   * container and the view stays detached for the caller to place.
   */
  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false for attachToRoot lets the inflater build layout parameters from
    // parent without adding the view. Attaching happens just below, so when attachToParent is true
    // a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids in a fixed order inside the labeled block. Each step writes id before
   * its lookup, so when a lookup returns null the break leaves id holding exactly the id that
   * failed.
   */
  @NonNull
  public static FragmentHomeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and falls through to the throw below. Only a
    // pass in which all eighteen lookups succeed reaches the constructor call.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Example: if no view has the banner id, id is R.id.banner when the lookup returns null, and
      // the message names banner. The appBarLayout found above is dropped, and the later lookups
      // never run.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerCard;
      CardView bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.headerBg;
      ImageView headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.headerContent;
      ConstraintLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.materialSection;
      ConstraintLayout materialSection = ViewBindings.findChildViewById(rootView, id);
      if (materialSection == null) {
        break missingId;
      }

      id = R.id.materialSectionHeader;
      ConstraintLayout materialSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (materialSectionHeader == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tvMaterialKicker;
      TextView tvMaterialKicker = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialKicker == null) {
        break missingId;
      }

      id = R.id.tvModel;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tvModelSub;
      TextView tvModelSub = ViewBindings.findChildViewById(rootView, id);
      if (tvModelSub == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout. A view of another type passed
      // to bind throws ClassCastException here, even when every child was found.
      return new FragmentHomeLayoutBinding((CoordinatorLayout) rootView, appBarLayout, banner,
          bannerCard, flow, headerBg, headerContent, materialSection, materialSectionHeader, rvList,
          scrollContent, tv1, tv2, tv3, tv4, tvMaterialKicker, tvModel, tvModelSub, tvMore);
    }
    // getResourceName turns the integer id into its full resource name, so the exception names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
