/*
 * Binds one item_bead_material_layout view, rooted at a CardView, to nine typed child fields.
 * inflate builds the view and hands it to bind. bind finds each child by id in a fixed order and
 * either returns a binding with all fields non-null or throws, naming the first id it did not
 * find.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanrania.module_custom.R;

public final class ItemBeadMaterialLayoutBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it with the CardView type, so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final FrameLayout flImagePlate;

  @NonNull
  public final FrameLayout flLike;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ShapeableImageView ivMaterial;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvMaterialName;

  @NonNull
  public final TextView tvStart;

  /**
   * Reached only through bind after all nine lookups succeeded, so no argument is null.
   */
  private ItemBeadMaterialLayoutBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clInfo, @NonNull FrameLayout flImagePlate,
      @NonNull FrameLayout flLike, @NonNull ImageView ivLike,
      @NonNull ShapeableImageView ivMaterial, @NonNull TextView tvCategory,
      @NonNull TextView tvLikeCount, @NonNull TextView tvMaterialName, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.clInfo = clInfo;
    this.flImagePlate = flImagePlate;
    this.flLike = flLike;
    this.ivLike = ivLike;
    this.ivMaterial = ivMaterial;
    this.tvCategory = tvCategory;
    this.tvLikeCount = tvLikeCount;
    this.tvMaterialName = tvMaterialName;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBeadMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBeadMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends its layout parameters. The view is added by the
    // check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_bead_material_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null lookup result at any step jumps past the return to the throw, with id still holding the
   * id that step was searching for.
   */
  @NonNull
  public static ItemBeadMaterialLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.clInfo;
      ConstraintLayout clInfo = ViewBindings.findChildViewById(rootView, id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.flImagePlate;
      FrameLayout flImagePlate = ViewBindings.findChildViewById(rootView, id);
      if (flImagePlate == null) {
        break missingId;
      }

      id = R.id.flLike;
      FrameLayout flLike = ViewBindings.findChildViewById(rootView, id);
      if (flLike == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      // The result is assigned to a ShapeableImageView, so a plain ImageView under this id fails
      // with ClassCastException at the assignment rather than returning null.
      id = R.id.ivMaterial;
      ShapeableImageView ivMaterial = ViewBindings.findChildViewById(rootView, id);
      if (ivMaterial == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvMaterialName;
      TextView tvMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialName == null) {
        break missingId;
      }

      // Example: if only tvStart is missing, the eight lookups above succeed, id becomes
      // R.id.tvStart, the null result breaks out, and the exception names tvStart.
      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CardView; any other root type throws
      // ClassCastException here.
      return new ItemBeadMaterialLayoutBinding((CardView) rootView, clInfo, flImagePlate, flLike,
          ivLike, ivMaterial, tvCategory, tvLikeCount, tvMaterialName, tvStart);
    }
    // Converts the integer id to its resource name, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
