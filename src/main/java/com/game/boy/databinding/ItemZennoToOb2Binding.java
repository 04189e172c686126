/*
 * Binds the item_direct_store_ob2 layout, a ConstraintLayout card with two images and four texts,
 * to this holder. inflate creates the root, and bind finds the six required children in field
 * order. It stops at the first missing one with a NullPointerException that carries that view's
 * resource name.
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

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of item_direct_store_ob2.
 */
public final class ItemZennoToOb2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBG;

  @NonNull
  public final AppCompatImageView ivBadge;

  @NonNull
  public final AppCompatTextView tvFreeTrial;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPromo;

  @NonNull
  public final AppCompatTextView tvTtitle;

  private ItemZennoToOb2Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBG, @NonNull AppCompatImageView ivBadge, @NonNull AppCompatTextView tvFreeTrial, @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPromo, @NonNull AppCompatTextView tvTtitle) {
    this.rootView = rootView;
    this.ivBG = ivBG;
    this.ivBadge = ivBadge;
    this.tvFreeTrial = tvFreeTrial;
    this.tvPrice = tvPrice;
    this.tvPromo = tvPromo;
    this.tvTtitle = tvTtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZennoToOb2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZennoToOb2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is item_direct_store_ob2, whose name differs from the class name.
    // Passing false for attachToRoot returns that layout's root.
    View root = inflater.inflate(R.layout.item_direct_store_ob2, parent, false);
    // Attaching is a separate step so the returned view stays the layout root. A null parent with
    // attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZennoToOb2Binding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Any break out of this block means a lookup failed and leads to the throw below.
    missingId: {
      // The order ivBG, ivBadge, tvFreeTrial, tvPrice, tvPromo, tvTtitle decides which id is
      // reported when several are missing. For example, with both ivBadge and tvPrice absent,
      // ivBadge is named.
      id = R.id.ivBG;
      AppCompatImageView ivBG = ViewBindings.findChildViewById(rootView, id);
      if (ivBG == null) {
        break missingId;
      }

      id = R.id.ivBadge;
      AppCompatImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.tvFreeTrial;
      AppCompatTextView tvFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPromo;
      AppCompatTextView tvPromo = ViewBindings.findChildViewById(rootView, id);
      if (tvPromo == null) {
        break missingId;
      }

      id = R.id.tvTtitle;
      AppCompatTextView tvTtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTtitle == null) {
        break missingId;
      }

      // All six views were found here, but the root cast still fails for any root that is not a
      // ConstraintLayout.
      return new ItemZennoToOb2Binding((ConstraintLayout) rootView, ivBG, ivBadge, tvFreeTrial, tvPrice, tvPromo, tvTtitle);
    }
    // Turns the failing id into its resource name, so the message reads by name rather than
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
