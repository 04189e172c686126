/*
 * Binds the activity_ds_save_sync layout to typed fields so callers reach its fourteen child views
 * without repeated id lookups. Both inflate overloads end in bind, and callers holding an already
 * inflated root can call bind directly. bind looks up every child in a fixed order and builds the
 * object only when all of them are present. Otherwise it throws an exception naming the first
 * absent id. The built instance holds only final references, so it reflects the view tree as it
 * was when bind ran.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.xw.repo.widget.BounceScrollView;

import gba.game.emulator.metaverse.R;

public final class ActivityDsSaveSyncBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final FrameLayout flRecommended;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final LinearLayoutCompat llDescription;

  @NonNull
  public final LinearLayout llPrivacyTerm;

  @NonNull
  public final BounceScrollView scroller;

  @NonNull
  public final AppCompatTextView tvFormat;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvTerm;

  @NonNull
  public final AppCompatTextView tvTermDescription;

  @NonNull
  public final AppCompatTextView tvTitleDescription;

  @NonNull
  public final AppCompatTextView tvTitleSync;

  /**
   * Private so that instances come only from bind, which has already confirmed every argument
   * exists in the tree; nothing here checks them again.
   */
  private ActivityDsSaveSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull FrameLayout flRecommended,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBackground,
      @NonNull LinearLayoutCompat llDescription, @NonNull LinearLayout llPrivacyTerm,
      @NonNull BounceScrollView scroller, @NonNull AppCompatTextView tvFormat,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPrivacy,
      @NonNull AppCompatTextView tvTerm, @NonNull AppCompatTextView tvTermDescription,
      @NonNull AppCompatTextView tvTitleDescription, @NonNull AppCompatTextView tvTitleSync) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.flRecommended = flRecommended;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.llDescription = llDescription;
    this.llPrivacyTerm = llPrivacyTerm;
    this.scroller = scroller;
    this.tvFormat = tvFormat;
    this.tvPrice = tvPrice;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvTitleDescription = tvTitleDescription;
    this.tvTitleSync = tvTitleSync;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, already cast, so callers need no cast of
    // their own.
    return rootView;
  }

  @NonNull
  public static ActivityDsSaveSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, so layout_* attributes on the root are not
    // turned into parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsSaveSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false here, and the parent only supplies layout params.
    // With a true flag the inflater would return the parent instead of the layout root, and bind
    // needs the root.
    View root = inflater.inflate(R.layout.activity_ds_save_sync, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, since it is cast before construction. Children are
   * searched beneath the root, so the root itself is never matched against their ids.
   */
  @NonNull
  public static ActivityDsSaveSyncBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, when a break fires, it still holds the id of
      // the view that failed.
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.flRecommended;
      FrameLayout flRecommended = ViewBindings.findChildViewById(rootView, id);
      if (flRecommended == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.llDescription;
      LinearLayoutCompat llDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDescription == null) {
        break missingId;
      }

      id = R.id.llPrivacyTerm;
      LinearLayout llPrivacyTerm = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyTerm == null) {
        break missingId;
      }

      id = R.id.scroller;
      BounceScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.tvFormat;
      AppCompatTextView tvFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      AppCompatTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      AppCompatTextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      id = R.id.tvTermDescription;
      AppCompatTextView tvTermDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTermDescription == null) {
        break missingId;
      }

      id = R.id.tvTitleDescription;
      AppCompatTextView tvTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDescription == null) {
        break missingId;
      }

      id = R.id.tvTitleSync;
      AppCompatTextView tvTitleSync = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSync == null) {
        break missingId;
      }

      return new ActivityDsSaveSyncBinding((ConstraintLayout) rootView, btnNext, flRecommended,
          ivBack, ivBackground, llDescription, llPrivacyTerm, scroller, tvFormat, tvPrice,
          tvPrivacy, tvTerm, tvTermDescription, tvTitleDescription, tvTitleSync);
    }
    // Example: if btnNext and flRecommended are found but ivBack is not, id still holds
    // R.id.ivBack, and the message gives its full package:id/ivBack name. Views after ivBack are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, so any caller that catches it must expect
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
