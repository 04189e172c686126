/*
 * Holds the inflated R.layout.item_ds_ob_v4 tree together with typed handles on eight views inside
 * it. Both inflate overloads end in bind, and bind can also take a root inflated elsewhere, so
 * every instance passes through the same lookup checks. The lookups run in declaration order and
 * stop at the first absent view. An object exists only when all eight were found and the root is a
 * ConstraintLayout.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class ItemDsObV4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final FrameLayout ivBestOffer;

  @NonNull
  public final ConstraintLayout layoutTrial;

  @NonNull
  public final AppCompatTextView tvFormat;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTrial;

  @NonNull
  public final AppCompatTextView tvTrialDescription;

  /**
   * Reachable only from bind, so callers cannot build a binding with unchecked or null views.
   */
  private ItemDsObV4Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItem,
      @NonNull FrameLayout ivBestOffer, @NonNull ConstraintLayout layoutTrial,
      @NonNull AppCompatTextView tvFormat, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTrial,
      @NonNull AppCompatTextView tvTrialDescription) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivBestOffer = ivBestOffer;
    this.layoutTrial = layoutTrial;
    this.tvFormat = tvFormat;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvTrial = tvTrial;
    this.tvTrialDescription = tvTrialDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the root exactly as it was given to bind; it is never re-inflated.
    return rootView;
  }

  @NonNull
  public static ItemDsObV4Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so no parent layout params apply to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDsObV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params, and attaching is done separately below;
    // asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_ds_ob_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDsObV4Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path, with
    // id still holding the ID that failed.
    missingId: {
      id = R.id.clItem;
      // findChildViewById searches below rootView, not rootView itself, and returns null for a
      // root that is not a ViewGroup, which lands on the error path with this first ID.
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.ivBestOffer;
      FrameLayout ivBestOffer = ViewBindings.findChildViewById(rootView, id);
      if (ivBestOffer == null) {
        break missingId;
      }

      id = R.id.layoutTrial;
      ConstraintLayout layoutTrial = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrial == null) {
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

      id = R.id.tvTrialDescription;
      AppCompatTextView tvTrialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDescription == null) {
        break missingId;
      }

      return new ItemDsObV4Binding((ConstraintLayout) rootView, clItem, ivBestOffer, layoutTrial,
          tvFormat, tvPrice, tvTitle, tvTrial, tvTrialDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example the entry for R.id.clItem, not the
    // raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
