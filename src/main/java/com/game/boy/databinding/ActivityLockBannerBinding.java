/*
 * Binds the activity_lock_banner layout to its button, inner ConstraintLayout, card, timer frame,
 * countdown progress bar and text, back icon and description. Views are resolved only in bind, and
 * both inflate overloads end there. bind checks the eight children in declaration order and
 * constructs the binding only if all of them exist. A missing child ends the search early and is
 * reported by resource name in a NullPointerException.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class ActivityLockBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFirst;

  /**
   * Distinct from rootView: this is a ConstraintLayout found by id beneath the root, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final FrameLayout flTimer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ProgressBar pbCountDown;

  @NonNull
  public final AppCompatTextView tvCountDown;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private so that every instance comes from bind, after all eight children have been found.
   */
  private ActivityLockBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFirst,
      @NonNull ConstraintLayout clRoot, @NonNull CardView cvImage, @NonNull FrameLayout flTimer,
      @NonNull AppCompatImageView ivBack, @NonNull ProgressBar pbCountDown,
      @NonNull AppCompatTextView tvCountDown, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnFirst = btnFirst;
    this.clRoot = clRoot;
    this.cvImage = cvImage;
    this.flTimer = flTimer;
    this.ivBack = ivBack;
    this.pbCountDown = pbCountDown;
    this.tvCountDown = tvCountDown;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false so that bind receives the layout root. Attaching
    // by hand requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_lock_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockBannerBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      id = R.id.btnFirst;
      Button btnFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnFirst == null) {
        break missingId;
      }

      id = R.id.clRoot;
      // clRoot is found by searching the root's children, so it must be a descendant. A root that
      // carries this id itself would not match and would be reported as missing.
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.cvImage;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.flTimer;
      FrameLayout flTimer = ViewBindings.findChildViewById(rootView, id);
      if (flTimer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // The generic lookup casts to the declared type; a view with this id of another type fails
      // with a ClassCastException, not the missing-view error.
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pbCountDown;
      ProgressBar pbCountDown = ViewBindings.findChildViewById(rootView, id);
      if (pbCountDown == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      AppCompatTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, which leaves rootView and
      // clRoot as two separate ConstraintLayout references.
      return new ActivityLockBannerBinding((ConstraintLayout) rootView, btnFirst, clRoot, cvImage,
          flTimer, ivBack, pbCountDown, tvCountDown, tvDescription);
    }
    // Example: if btnFirst through ivBack are found but pbCountDown is absent, id is left at
    // R.id.pbCountDown, and tvCountDown and tvDescription are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that catch this failure must expect a NullPointerException rather than a
    // binding-specific error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
