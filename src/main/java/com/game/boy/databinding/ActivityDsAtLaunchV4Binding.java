/*
 * Binds the v4 launch paywall layout: a back image, a buy row, monthly and yearly plan rows with
 * their title, price and format texts, trial and non-trial button texts, and offline, cancel,
 * privacy and terms texts. inflate always inflates without attaching, adds the root to the parent
 * only when asked, and passes it to bind. bind finds the nineteen child views in field order and
 * stops at the first missing one with an error naming it. Because the binding is built only after
 * every lookup succeeds, no field is ever null.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_ds_at_launch_v4.
 */
public final class ActivityDsAtLaunchV4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field holds the view that bind found under the layout id of the same name. Adding a view
   * to the binding means adding a field, a constructor argument and a lookup, all in the same
   * order.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout llBuy;

  /**
   * The two plan rows are found as RelativeLayouts. If either row in the layout becomes another
   * type, this lookup's assignment fails.
   */
  @NonNull
  public final RelativeLayout rlMonthly;

  @NonNull
  public final RelativeLayout rlYearly;

  @NonNull
  public final AppCompatTextView tvBtnDescription;

  /**
   * The trial and non-trial button texts are separate views. Both are looked up every time, so the
   * layout must contain both even if only one is shown.
   */
  @NonNull
  public final AppCompatTextView tvBtnNonTrial;

  @NonNull
  public final AppCompatTextView tvBtnTrial;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvMonthlyPrice;

  @NonNull
  public final AppCompatTextView tvMonthlyTitle;

  /**
   * Like every other field, this view is required: a layout without it cannot be bound at all.
   */
  @NonNull
  public final AppCompatTextView tvOffline;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvTerm;

  @NonNull
  public final AppCompatTextView tvTermDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTrial;

  @NonNull
  public final AppCompatTextView tvYearlyFormat;

  @NonNull
  public final AppCompatTextView tvYearlyPrice;

  @NonNull
  public final AppCompatTextView tvYearlyTitle;

  /**
   * Takes the views in bind's lookup order. It does no checks, so it stays private and is reached
   * only through bind.
   */
  private ActivityDsAtLaunchV4Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull LinearLayout llBuy, @NonNull RelativeLayout rlMonthly, @NonNull RelativeLayout rlYearly, @NonNull AppCompatTextView tvBtnDescription, @NonNull AppCompatTextView tvBtnNonTrial, @NonNull AppCompatTextView tvBtnTrial, @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvMonthlyPrice, @NonNull AppCompatTextView tvMonthlyTitle, @NonNull AppCompatTextView tvOffline, @NonNull AppCompatTextView tvPrivacy, @NonNull AppCompatTextView tvTerm, @NonNull AppCompatTextView tvTermDescription, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTrial, @NonNull AppCompatTextView tvYearlyFormat, @NonNull AppCompatTextView tvYearlyPrice, @NonNull AppCompatTextView tvYearlyTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llBuy = llBuy;
    this.rlMonthly = rlMonthly;
    this.rlYearly = rlYearly;
    this.tvBtnDescription = tvBtnDescription;
    this.tvBtnNonTrial = tvBtnNonTrial;
    this.tvBtnTrial = tvBtnTrial;
    this.tvCancel = tvCancel;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvMonthlyTitle = tvMonthlyTitle;
    this.tvOffline = tvOffline;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvTitle = tvTitle;
    this.tvTrial = tvTrial;
    this.tvYearlyFormat = tvYearlyFormat;
    this.tvYearlyPrice = tvYearlyPrice;
    this.tvYearlyTitle = tvYearlyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDsAtLaunchV4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root has no container layout params until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsAtLaunchV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached while inflating, because attaching makes inflate return the parent, and bind
    // needs the layout's own root to search under.
    View root = inflater.inflate(R.layout.activity_ds_at_launch_v4, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDsAtLaunchV4Binding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // A failed lookup breaks out of this labelled block to the shared error path. Only the return
    // at its end leaves the method normally.
    missingId: {
      // Lookups run in this order, so when several views are missing, the message names the
      // earliest one in this list.
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llBuy;
      LinearLayout llBuy = ViewBindings.findChildViewById(rootView, id);
      if (llBuy == null) {
        break missingId;
      }

      id = R.id.rlMonthly;
      RelativeLayout rlMonthly = ViewBindings.findChildViewById(rootView, id);
      if (rlMonthly == null) {
        break missingId;
      }

      id = R.id.rlYearly;
      RelativeLayout rlYearly = ViewBindings.findChildViewById(rootView, id);
      if (rlYearly == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so these ids may be nested at any depth in the
      // layout.
      id = R.id.tvBtnDescription;
      AppCompatTextView tvBtnDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDescription == null) {
        break missingId;
      }

      id = R.id.tvBtnNonTrial;
      AppCompatTextView tvBtnNonTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnNonTrial == null) {
        break missingId;
      }

      id = R.id.tvBtnTrial;
      AppCompatTextView tvBtnTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTrial == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvMonthlyPrice;
      AppCompatTextView tvMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.tvMonthlyTitle;
      AppCompatTextView tvMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.tvOffline;
      AppCompatTextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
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

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTrial;
      AppCompatTextView tvTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvTrial == null) {
        break missingId;
      }

      id = R.id.tvYearlyFormat;
      AppCompatTextView tvYearlyFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyFormat == null) {
        break missingId;
      }

      id = R.id.tvYearlyPrice;
      AppCompatTextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      id = R.id.tvYearlyTitle;
      AppCompatTextView tvYearlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyTitle == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout. A different root type throws
      // ClassCastException after all nineteen lookups have passed.
      return new ActivityDsAtLaunchV4Binding((ConstraintLayout) rootView, ivBack, llBuy, rlMonthly, rlYearly, tvBtnDescription, tvBtnNonTrial, tvBtnTrial, tvCancel, tvMonthlyPrice, tvMonthlyTitle, tvOffline, tvPrivacy, tvTerm, tvTermDescription, tvTitle, tvTrial, tvYearlyFormat, tvYearlyPrice, tvYearlyTitle);
    }
    // Uses the id of the lookup that failed. For example, a layout without tvOffline gives
    // "Missing required view with ID:" followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
