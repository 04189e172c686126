/*
 * Binds the v3 launch paywall layout: a blurred subtitle card, the back, buy, center and title
 * images, the privacy and terms row, the item list, and the terms texts. inflate always inflates
 * without attaching, adds the root to the parent only when asked, then calls bind. bind finds the
 * eleven child views in field order, and the first missing one ends the search with an error
 * naming it. The binding is built only when every view is found, so all its fields are non-null.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import eightbitlab.com.blurview.BlurView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_ds_at_launch_v3.
 */
public final class ActivityDsAtLaunchV3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field holds the view that bind found under the layout id of the same name.
   */
  @NonNull
  public final BlurView bvSubTitle;

  @NonNull
  public final CardView cvSubTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBuy;

  @NonNull
  public final AppCompatImageView ivCenter;

  @NonNull
  public final AppCompatImageView ivTitle;

  @NonNull
  public final LinearLayout llPrivacyTerm;

  /**
   * Only the view is found here. Its adapter and layout manager are left to the screen that uses
   * the binding.
   */
  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvTerm;

  @NonNull
  public final AppCompatTextView tvTermDescription;

  /**
   * The arguments follow bind's lookup order. The constructor does no checks, so it stays private
   * and is reached only through bind.
   */
  private ActivityDsAtLaunchV3Binding(@NonNull ConstraintLayout rootView, @NonNull BlurView bvSubTitle, @NonNull CardView cvSubTitle, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBuy, @NonNull AppCompatImageView ivCenter, @NonNull AppCompatImageView ivTitle, @NonNull LinearLayout llPrivacyTerm, @NonNull RecyclerView rvItems, @NonNull AppCompatTextView tvPrivacy, @NonNull AppCompatTextView tvTerm, @NonNull AppCompatTextView tvTermDescription) {
    this.rootView = rootView;
    this.bvSubTitle = bvSubTitle;
    this.cvSubTitle = cvSubTitle;
    this.ivBack = ivBack;
    this.ivBuy = ivBuy;
    this.ivCenter = ivCenter;
    this.ivTitle = ivTitle;
    this.llPrivacyTerm = llPrivacyTerm;
    this.rvItems = rvItems;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDsAtLaunchV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout params from a container until
    // someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsAtLaunchV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached while inflating: attaching would make inflate return the parent, and bind
    // must get the layout's own root.
    View root = inflater.inflate(R.layout.activity_ds_at_launch_v3, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDsAtLaunchV3Binding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path. Reaching the
    // return inside means all eleven views were found.
    missingId: {
      // Lookups run in this order, so when several views are missing, the error names the first of
      // them in this sequence.
      id = R.id.bvSubTitle;
      BlurView bvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (bvSubTitle == null) {
        break missingId;
      }

      id = R.id.cvSubTitle;
      CardView cvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (cvSubTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBuy;
      AppCompatImageView ivBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivBuy == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      AppCompatImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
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

      id = R.id.rvItems;
      // findChildViewById searches below the root, so these ids may sit at any depth in the
      // layout, not only as direct children.
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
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

      // Assumes the layout's root is a ConstraintLayout. Another root type throws
      // ClassCastException even when every child was found.
      return new ActivityDsAtLaunchV3Binding((ConstraintLayout) rootView, bvSubTitle, cvSubTitle, ivBack, ivBuy, ivCenter, ivTitle, llPrivacyTerm, rvItems, tvPrivacy, tvTerm, tvTermDescription);
    }
    // Names the last id tried, which is the one that was missing. For example, a layout without
    // rvItems gives "Missing required view with ID:" followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
