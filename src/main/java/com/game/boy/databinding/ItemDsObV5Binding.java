/*
 * Binds the R.layout.item_ds_ob_v5 tree to five typed view references: one ConstraintLayout, one
 * AppCompatImageView and three AppCompatTextViews. inflate builds the tree and forwards to bind.
 * bind resolves each ID in turn and throws, naming the first one absent, so a returned binding
 * never carries a missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class ItemDsObV5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate ConstraintLayout found under the root, distinct from rootView because the lookup
   * never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final AppCompatImageView ivBestOffer;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTrial;

  /**
   * Only bind calls this, after all five lookups succeeded.
   */
  private ItemDsObV5Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot,
      @NonNull AppCompatImageView ivBestOffer, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTrial) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivBestOffer = ivBestOffer;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvTrial = tvTrial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDsObV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDsObV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; attaching happens by addView below, which requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ds_ob_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDsObV5Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first; a null result breaks out with that ID, skipping the
    // remaining lookups and the constructor.
    missingId: {
      id = R.id.clRoot;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.ivBestOffer;
      AppCompatImageView ivBestOffer = ViewBindings.findChildViewById(rootView, id);
      if (ivBestOffer == null) {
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

      // Casting the root throws ClassCastException if bind was given a view of another type.
      return new ItemDsObV5Binding((ConstraintLayout) rootView, clRoot, ivBestOffer, tvPrice,
          tvTitle, tvTrial);
    }
    // Converts the int ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
