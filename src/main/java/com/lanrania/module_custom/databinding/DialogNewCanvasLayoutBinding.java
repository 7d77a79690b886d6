/*
 * Binds the dialog_new_canvas_layout resource, a ConstraintLayout root with twenty-one required
 * child views, to typed final fields. Both inflate overloads funnel into bind, which searches for
 * each child by ID, stops at the first one absent and reports it, and otherwise passes all of them
 * with the root to the private constructor. Nothing here configures the views: slider ranges,
 * texts and listeners are left to whoever holds the binding.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class DialogNewCanvasLayoutBinding implements ViewBinding {
  /**
   * Root held privately and returned by getRoot; it is the same view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout beadCountSection;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * The six btnSize fields and the two action buttons are typed TextView, so they expose TextView
   * API only; bind sets no click listeners on them.
   */
  @NonNull
  public final TextView btnSize10;

  @NonNull
  public final TextView btnSize20;

  @NonNull
  public final TextView btnSize30;

  @NonNull
  public final TextView btnSize48;

  @NonNull
  public final TextView btnSize64;

  @NonNull
  public final TextView btnSizeCustom;

  @NonNull
  public final LinearLayout buttonSection;

  /**
   * dialogGrabber is typed as plain View, so its lookup accepts any view class carrying this ID.
   */
  @NonNull
  public final View dialogGrabber;

  @NonNull
  public final LinearLayout heightSliderSection;

  /**
   * Both SeekBar fields arrive with whatever range and progress the layout sets; bind changes
   * neither, and tvWidthValue and tvHeightValue are not linked to them here.
   */
  @NonNull
  public final SeekBar seekBarHeight;

  @NonNull
  public final SeekBar seekBarWidth;

  /**
   * This is android.widget.GridLayout, not the androidx variant; a layout using the other class
   * under this ID would fail the cast in bind.
   */
  @NonNull
  public final GridLayout sizeOptionSection;

  @NonNull
  public final TextView tvBeadCount;

  @NonNull
  public final TextView tvHeightValue;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWidthValue;

  @NonNull
  public final LinearLayout widthSliderSection;

  /**
   * Parameter order matches the argument list in bind exactly. Many parameters share the TextView
   * type, so a swap here compiles but wires fields to the wrong views.
   */
  private DialogNewCanvasLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout beadCountSection, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull TextView btnSize10, @NonNull TextView btnSize20,
      @NonNull TextView btnSize30, @NonNull TextView btnSize48, @NonNull TextView btnSize64,
      @NonNull TextView btnSizeCustom, @NonNull LinearLayout buttonSection,
      @NonNull View dialogGrabber, @NonNull LinearLayout heightSliderSection,
      @NonNull SeekBar seekBarHeight, @NonNull SeekBar seekBarWidth,
      @NonNull GridLayout sizeOptionSection, @NonNull TextView tvBeadCount,
      @NonNull TextView tvHeightValue, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvWidthValue, @NonNull LinearLayout widthSliderSection) {
    this.rootView = rootView;
    this.beadCountSection = beadCountSection;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnSize10 = btnSize10;
    this.btnSize20 = btnSize20;
    this.btnSize30 = btnSize30;
    this.btnSize48 = btnSize48;
    this.btnSize64 = btnSize64;
    this.btnSizeCustom = btnSizeCustom;
    this.buttonSection = buttonSection;
    this.dialogGrabber = dialogGrabber;
    this.heightSliderSection = heightSliderSection;
    this.seekBarHeight = seekBarHeight;
    this.seekBarWidth = seekBarWidth;
    this.sizeOptionSection = sizeOptionSection;
    this.tvBeadCount = tvBeadCount;
    this.tvHeightValue = tvHeightValue;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvWidthValue = tvWidthValue;
    this.widthSliderSection = widthSliderSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewCanvasLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's XML layout params are dropped and the root is not
    // attached; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewCanvasLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can create matching layout params. Attaching is done
    // by hand below, and asking for it with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_new_canvas_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewCanvasLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Twenty-one lookups run in field order, and id always holds the ID being searched, so the
    // first null breaks out with id naming that view. For example, with beadCountSection,
    // btnCancel and btnConfirm present but btnSize10 absent, the remaining seventeen lookups never
    // run and the message names btnSize10.
    missingId: {
      id = R.id.beadCountSection;
      LinearLayout beadCountSection = ViewBindings.findChildViewById(rootView, id);
      if (beadCountSection == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnSize10;
      TextView btnSize10 = ViewBindings.findChildViewById(rootView, id);
      if (btnSize10 == null) {
        break missingId;
      }

      id = R.id.btnSize20;
      TextView btnSize20 = ViewBindings.findChildViewById(rootView, id);
      if (btnSize20 == null) {
        break missingId;
      }

      id = R.id.btnSize30;
      TextView btnSize30 = ViewBindings.findChildViewById(rootView, id);
      if (btnSize30 == null) {
        break missingId;
      }

      id = R.id.btnSize48;
      TextView btnSize48 = ViewBindings.findChildViewById(rootView, id);
      if (btnSize48 == null) {
        break missingId;
      }

      id = R.id.btnSize64;
      TextView btnSize64 = ViewBindings.findChildViewById(rootView, id);
      if (btnSize64 == null) {
        break missingId;
      }

      id = R.id.btnSizeCustom;
      TextView btnSizeCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnSizeCustom == null) {
        break missingId;
      }

      id = R.id.buttonSection;
      LinearLayout buttonSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonSection == null) {
        break missingId;
      }

      id = R.id.dialogGrabber;
      View dialogGrabber = ViewBindings.findChildViewById(rootView, id);
      if (dialogGrabber == null) {
        break missingId;
      }

      id = R.id.heightSliderSection;
      LinearLayout heightSliderSection = ViewBindings.findChildViewById(rootView, id);
      if (heightSliderSection == null) {
        break missingId;
      }

      id = R.id.seekBarHeight;
      // Assignment to SeekBar carries a cast, so a view of another class with this ID throws
      // ClassCastException here instead of breaking out to the missing-ID error.
      SeekBar seekBarHeight = ViewBindings.findChildViewById(rootView, id);
      if (seekBarHeight == null) {
        break missingId;
      }

      id = R.id.seekBarWidth;
      SeekBar seekBarWidth = ViewBindings.findChildViewById(rootView, id);
      if (seekBarWidth == null) {
        break missingId;
      }

      id = R.id.sizeOptionSection;
      GridLayout sizeOptionSection = ViewBindings.findChildViewById(rootView, id);
      if (sizeOptionSection == null) {
        break missingId;
      }

      id = R.id.tvBeadCount;
      TextView tvBeadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBeadCount == null) {
        break missingId;
      }

      id = R.id.tvHeightValue;
      TextView tvHeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightValue == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWidthValue;
      TextView tvWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWidthValue == null) {
        break missingId;
      }

      id = R.id.widthSliderSection;
      LinearLayout widthSliderSection = ViewBindings.findChildViewById(rootView, id);
      if (widthSliderSection == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException after
      // all twenty-one children were already found.
      return new DialogNewCanvasLayoutBinding((ConstraintLayout) rootView, beadCountSection,
          btnCancel, btnConfirm, btnSize10, btnSize20, btnSize30, btnSize48, btnSize64,
          btnSizeCustom, buttonSection, dialogGrabber, heightSliderSection, seekBarHeight,
          seekBarWidth, sizeOptionSection, tvBeadCount, tvHeightValue, tvSubtitle, tvTitle,
          tvWidthValue, widthSliderSection);
    }
    // Only a break reaches here; getResourceName expands the int id to its full resource name, for
    // example naming btnSize10 in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
