/*
 * Holds typed references to the views of the activity_ds_at_launch__remove_ads layout, so callers
 * can reach them without their own id lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind can also be called directly on a tree inflated elsewhere. It looks
 * up every required child by id and only then calls the private constructor, so every public field
 * of a finished binding is non-null. A missing view makes bind throw instead of returning a partly
 * filled binding.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class ActivityDsAtLaunchRemoveAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnOk;

  @NonNull
  public final ConstraintLayout clCenter;

  @NonNull
  public final ConstraintLayout clRemoveAds;

  @NonNull
  public final Guideline gl77;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCCTV;

  @NonNull
  public final AppCompatImageView ivCenter;

  @NonNull
  public final AppCompatImageView ivRemoveAds;

  @NonNull
  public final AppCompatImageView ivTitle;

  @NonNull
  public final LinearLayout llPrivacyTerm;

  /**
   * Not found by id: bind casts rootView itself into this field, so it is the same object that
   * getRoot returns, not a child view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvTerm;

  @NonNull
  public final AppCompatTextView tvTermDescription;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument reaching here
   * is null.
   */
  private ActivityDsAtLaunchRemoveAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnOk, @NonNull ConstraintLayout clCenter,
      @NonNull ConstraintLayout clRemoveAds, @NonNull Guideline gl77,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCCTV,
      @NonNull AppCompatImageView ivCenter, @NonNull AppCompatImageView ivRemoveAds,
      @NonNull AppCompatImageView ivTitle, @NonNull LinearLayout llPrivacyTerm,
      @NonNull ConstraintLayout root, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPrivacy,
      @NonNull AppCompatTextView tvTerm, @NonNull AppCompatTextView tvTermDescription) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.clCenter = clCenter;
    this.clRemoveAds = clRemoveAds;
    this.gl77 = gl77;
    this.ivBack = ivBack;
    this.ivCCTV = ivCCTV;
    this.ivCenter = ivCenter;
    this.ivRemoveAds = ivRemoveAds;
    this.ivTitle = ivTitle;
    this.llPrivacyTerm = llPrivacyTerm;
    this.root = root;
    this.tvCancel = tvCancel;
    this.tvPrice = tvPrice;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityDsAtLaunchRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsAtLaunchRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it. That way the call returns the layout root rather than parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.activity_ds_at_launch__remove_ads, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced on the
    // next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, and the first missing id ends them, so the exception names
   * only that view even if later ones are missing too. For example, if btnOk is found but clCenter
   * is not, id still holds R.id.clCenter when the block is left, and the message ends with
   * clCenter's resource name.
   */
  @NonNull
  public static ActivityDsAtLaunchRemoveAdsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnOk;
      AppCompatImageView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.clCenter;
      ConstraintLayout clCenter = ViewBindings.findChildViewById(rootView, id);
      if (clCenter == null) {
        break missingId;
      }

      id = R.id.clRemoveAds;
      ConstraintLayout clRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (clRemoveAds == null) {
        break missingId;
      }

      id = R.id.gl77;
      Guideline gl77 = ViewBindings.findChildViewById(rootView, id);
      if (gl77 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCCTV;
      AppCompatImageView ivCCTV = ViewBindings.findChildViewById(rootView, id);
      if (ivCCTV == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      AppCompatImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.ivRemoveAds;
      AppCompatImageView ivRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      AppCompatImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.llPrivacyTerm;
      LinearLayout llPrivacyTerm = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyTerm == null) {
        break missingId;
      }

      // This cast runs after ten successful lookups. A root that is not a ConstraintLayout fails
      // here with ClassCastException rather than the missing-view error, and the five views below
      // are never checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      // The same cast root is passed twice, as rootView and as root, so both fields refer to one
      // view.
      return new ActivityDsAtLaunchRemoveAdsBinding((ConstraintLayout) rootView, btnOk, clCenter,
          clRemoveAds, gl77, ivBack, ivCCTV, ivCenter, ivRemoveAds, ivTitle, llPrivacyTerm, root,
          tvCancel, tvPrice, tvPrivacy, tvTerm, tvTermDescription);
    }
    // Reached only through a break, with id still set to the view that was not found.
    // getResourceName turns that id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
