/*
 * Binds the no-network screen layout, exposing a settings button, a main image, an offline tag
 * image, and title and subtitle text as typed final fields. Instances come only from bind, either
 * called directly on an existing root or through inflate, which inflates the layout first. bind
 * throws an exception rather than return an object with missing views.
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

import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

public final class ActivityNoNetwork2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOpenSettings;

  @NonNull
  public final AppCompatImageView imgMain;

  @NonNull
  public final AppCompatImageView ivOfflineTag;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Called only from bind once all five children are found, so every public field is non-null and
   * never changes.
   */
  private ActivityNoNetwork2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOpenSettings, @NonNull AppCompatImageView imgMain,
      @NonNull AppCompatImageView ivOfflineTag, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnOpenSettings = btnOpenSettings;
    this.imgMain = imgMain;
    this.ivOfflineTag = ivOfflineTag;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoNetwork2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoNetwork2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the inflated ConstraintLayout rather than
    // parent. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_no_network_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoNetwork2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The five lookups run in declaration order, and the first miss ends the block. If tvSubTitle
    // is absent, tvTitle is never searched and the message names tvSubTitle.
    missingId: {
      id = R.id.btnOpenSettings;
      MaterialButton btnOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSettings == null) {
        break missingId;
      }

      id = R.id.imgMain;
      AppCompatImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.ivOfflineTag;
      AppCompatImageView ivOfflineTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOfflineTag == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws a ClassCastException instead of
      // the missing-view exception.
      return new ActivityNoNetwork2Binding((ConstraintLayout) rootView, btnOpenSettings, imgMain,
          ivOfflineTag, tvSubTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
