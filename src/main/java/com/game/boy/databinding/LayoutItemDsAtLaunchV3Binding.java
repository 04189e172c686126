/*
 * Binds a layout with a LinearLayout root holding nine required child views: a ConstraintLayout,
 * two frames, an image, four TextViews and a plain View. Every holder comes from bind, which
 * searches for each id in turn and either returns all nine references or throws on the first one
 * absent. Callers using inflate get a freshly loaded view tree, while callers that already have a
 * tree pass its root to bind.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class LayoutItemDsAtLaunchV3Binding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LinearLayoutCompat frameBottom;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final AppCompatImageView ivBestDeal;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentBold;

  @NonNull
  public final TextView tvFormat;

  @NonNull
  public final TextView tvPrice;

  /**
   * This field is declared as a bare View, so any widget class carrying this id satisfies the
   * lookup without a cast failure.
   */
  @NonNull
  public final View vCurrent;

  private LayoutItemDsAtLaunchV3Binding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull LinearLayoutCompat frameBottom,
      @NonNull FrameLayout frameTop, @NonNull AppCompatImageView ivBestDeal,
      @NonNull TextView tvContent, @NonNull TextView tvContentBold, @NonNull TextView tvFormat,
      @NonNull TextView tvPrice, @NonNull View vCurrent) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.frameBottom = frameBottom;
    this.frameTop = frameTop;
    this.ivBestDeal = ivBestDeal;
    this.tvContent = tvContent;
    this.tvContentBold = tvContentBold;
    this.tvFormat = tvFormat;
    this.tvPrice = tvPrice;
    this.vCurrent = vCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemDsAtLaunchV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, execution reaches parent.addView and throws
   * NullPointerException, so a parent is required whenever attaching.
   */
  @NonNull
  public static LayoutItemDsAtLaunchV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_ds_at_launch_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDsAtLaunchV3Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clRoot;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with the right id but a different class throws ClassCastException here
      // rather than a missing-view error.
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.frameBottom;
      LinearLayoutCompat frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.frameTop;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.ivBestDeal;
      AppCompatImageView ivBestDeal = ViewBindings.findChildViewById(rootView, id);
      if (ivBestDeal == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvContentBold;
      TextView tvContentBold = ViewBindings.findChildViewById(rootView, id);
      if (tvContentBold == null) {
        break missingId;
      }

      id = R.id.tvFormat;
      TextView tvFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // This is the last of nine checks. If both tvPrice and vCurrent were missing, the sequence
      // stops at tvPrice and only that name is reported.
      id = R.id.vCurrent;
      View vCurrent = ViewBindings.findChildViewById(rootView, id);
      if (vCurrent == null) {
        break missingId;
      }

      return new LayoutItemDsAtLaunchV3Binding((LinearLayout) rootView, clRoot, frameBottom,
          frameTop, ivBestDeal, tvContent, tvContentBold, tvFormat, tvPrice, vCurrent);
    }
    // getResourceName returns the id in package:type/entry form, so the message ends in id/ plus
    // the missing view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
