/*
 * Binds the activity_direct_store layout. inflate produces the root, optionally adds it to a
 * parent and passes it to bind. bind fetches ten required children (a button, two images and seven
 * text views) and stores them in final public fields next to the ConstraintLayout root. If a
 * layout change drops or renames any of those ids, bind throws rather than returning a partial
 * binding, so every field can be used after one successful bind.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_direct_store.
 */
public final class ActivityZennoToBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnFreeTrial;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCenter;

  @NonNull
  public final AppCompatTextView tvFreeTrial;

  @NonNull
  public final AppCompatTextView tvFreeTrial2;

  @NonNull
  public final AppCompatTextView tvMonthly;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvTerm;

  @NonNull
  public final AppCompatTextView tvTermDescription;

  @NonNull
  public final AppCompatTextView tvYearly;

  /**
   * Only bind calls this constructor, and only after every argument has been found non-null.
   */
  private ActivityZennoToBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnFreeTrial, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCenter, @NonNull AppCompatTextView tvFreeTrial, @NonNull AppCompatTextView tvFreeTrial2, @NonNull AppCompatTextView tvMonthly, @NonNull AppCompatTextView tvPrivacy, @NonNull AppCompatTextView tvTerm, @NonNull AppCompatTextView tvTermDescription, @NonNull AppCompatTextView tvYearly) {
    this.rootView = rootView;
    this.btnFreeTrial = btnFreeTrial;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.tvFreeTrial = tvFreeTrial;
    this.tvFreeTrial2 = tvFreeTrial2;
    this.tvMonthly = tvMonthly;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvYearly = tvYearly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZennoToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZennoToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it, so the view is attached
    // once, below. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_direct_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZennoToBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Lookups run in the listed order, and the first null breaks to the throw after the block,
    // leaving id on that view. If both tvMonthly and tvYearly are missing, the message names
    // tvMonthly, because the tvYearly lookup is never reached.
    missingId: {
      id = R.id.btnFreeTrial;
      // The lookup result is cast to the type this assignment expects. A view under this id that
      // is not a MaterialButton therefore fails here with ClassCastException, not with the
      // missing-view message.
      MaterialButton btnFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrial == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      AppCompatImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.tvFreeTrial;
      AppCompatTextView tvFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      id = R.id.tvFreeTrial2;
      AppCompatTextView tvFreeTrial2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial2 == null) {
        break missingId;
      }

      id = R.id.tvMonthly;
      AppCompatTextView tvMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthly == null) {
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

      id = R.id.tvYearly;
      AppCompatTextView tvYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvYearly == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all ten
      // lookups have succeeded.
      return new ActivityZennoToBinding((ConstraintLayout) rootView, btnFreeTrial, ivBack, ivCenter, tvFreeTrial, tvFreeTrial2, tvMonthly, tvPrivacy, tvTerm, tvTermDescription, tvYearly);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error names
    // the absent view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
