/*
 * Holds typed references to the views of the activity_preview_theme layout: two buttons, two
 * FrameLayouts, dividers, a confirm row and background views. inflate creates the tree and bind
 * resolves each view by id. Every view except gl59 is required, and a missing one makes bind
 * throw. The guideline is optional and may be null, and previewContainer is not looked up
 * separately because it is the root itself.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPreviewThemeBinding implements ViewBinding {
  /**
   * Root of the layout, also stored as previewContainer, so both fields point to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * gl59 is the only nullable field. bind accepts a tree without this guideline and stores null
   * here, so callers must check it before use.
   */
  @Nullable
  public final Guideline gl59;

  @NonNull
  public final View horizontaldividier;

  @NonNull
  public final FrameLayout leftgamepad;

  @NonNull
  public final View leftverticaldivider;

  @NonNull
  public final LinearLayoutCompat llConfirm;

  /**
   * Not found by id: bind assigns the root view here, so this is the object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout previewContainer;

  @NonNull
  public final FrameLayout rightgamepad;

  @NonNull
  public final View rightverticaldivider;

  @NonNull
  public final View vPreview;

  @NonNull
  public final View viewThemeBackground;

  private ActivityPreviewThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnApply, @NonNull MaterialButton btnCancel, @Nullable Guideline gl59,
      @NonNull View horizontaldividier, @NonNull FrameLayout leftgamepad,
      @NonNull View leftverticaldivider, @NonNull LinearLayoutCompat llConfirm,
      @NonNull ConstraintLayout previewContainer, @NonNull FrameLayout rightgamepad,
      @NonNull View rightverticaldivider, @NonNull View vPreview,
      @NonNull View viewThemeBackground) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.gl59 = gl59;
    this.horizontaldividier = horizontaldividier;
    this.leftgamepad = leftgamepad;
    this.leftverticaldivider = leftverticaldivider;
    this.llConfirm = llConfirm;
    this.previewContainer = previewContainer;
    this.rightgamepad = rightgamepad;
    this.rightverticaldivider = rightverticaldivider;
    this.vPreview = vPreview;
    this.viewThemeBackground = viewThemeBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView rather than by the inflater, so a null parent
    // combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_preview_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Required views are checked in this order and the first miss stops the search. With both
      // btnCancel and vPreview absent, only btnCancel is reported.
      id = R.id.btnApply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // This lookup neither sets id nor breaks on null, so a missing guideline never causes the
      // exception. id still holds R.id.btnCancel, but the next required check overwrites it before
      // it could be reported.
      Guideline gl59 = ViewBindings.findChildViewById(rootView, R.id.gl59);

      id = R.id.horizontaldividier;
      View horizontaldividier = ViewBindings.findChildViewById(rootView, id);
      if (horizontaldividier == null) {
        break missingId;
      }

      id = R.id.leftgamepad;
      FrameLayout leftgamepad = ViewBindings.findChildViewById(rootView, id);
      if (leftgamepad == null) {
        break missingId;
      }

      id = R.id.leftverticaldivider;
      View leftverticaldivider = ViewBindings.findChildViewById(rootView, id);
      if (leftverticaldivider == null) {
        break missingId;
      }

      id = R.id.llConfirm;
      LinearLayoutCompat llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      // The root is reused instead of searched for. A root of another type fails here with
      // ClassCastException, not with the missing-view NullPointerException.
      ConstraintLayout previewContainer = (ConstraintLayout) rootView;

      id = R.id.rightgamepad;
      FrameLayout rightgamepad = ViewBindings.findChildViewById(rootView, id);
      if (rightgamepad == null) {
        break missingId;
      }

      id = R.id.rightverticaldivider;
      View rightverticaldivider = ViewBindings.findChildViewById(rootView, id);
      if (rightverticaldivider == null) {
        break missingId;
      }

      id = R.id.vPreview;
      View vPreview = ViewBindings.findChildViewById(rootView, id);
      if (vPreview == null) {
        break missingId;
      }

      id = R.id.viewThemeBackground;
      View viewThemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewThemeBackground == null) {
        break missingId;
      }

      // The cast is repeated for the root field. It yields the same object already held in
      // previewContainer.
      return new ActivityPreviewThemeBinding((ConstraintLayout) rootView, btnApply, btnCancel, gl59,
          horizontaldividier, leftgamepad, leftverticaldivider, llConfirm, previewContainer,
          rightgamepad, rightverticaldivider, vPreview, viewThemeBackground);
    }
    // Builds the error text from the resource name of whichever required id was being checked at
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
