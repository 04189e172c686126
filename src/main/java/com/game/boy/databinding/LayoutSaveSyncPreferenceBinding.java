/*
 * Binds the save-sync preference row, which has the same icon, arrow, summary and title children
 * as the plain preference row plus a Lottie animation view. `inflate` turns the layout resource
 * into views and passes the root to `bind`. `bind` checks the five children in a fixed order and
 * stops at the first one not found. The result holds every child as a non-null final field, and
 * `getRoot` returns the ConstraintLayout the caller adds to the screen.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSaveSyncPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final LottieAnimationView lavNew;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private LayoutSaveSyncPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView ivArrow,
      @NonNull LottieAnimationView lavNew, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivArrow = ivArrow;
    this.lavNew = lavNew;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSaveSyncPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSaveSyncPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is only used for layout params here, and must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_save_sync_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSaveSyncPreferenceBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    missingId: {
      id = android.R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, android.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivArrow);
      if (ivArrow == null) {
        break missingId;
      }

      // The animation view is the one child this layout has beyond the plain preference row. Its
      // id comes from the app's R, unlike icon, summary and title, which use platform ids.
      id = R.id.lavNew;
      LottieAnimationView lavNew = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.lavNew);
      if (lavNew == null) {
        break missingId;
      }

      id = android.R.id.summary;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.summary);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.title);
      if (title == null) {
        break missingId;
      }

      return new LayoutSaveSyncPreferenceBinding((ConstraintLayout) rootView, icon, ivArrow, lavNew,
          summary, title);
    }
    // For example, if summary is absent the block is left with id set to the summary id, so the
    // message ends in android:id/summary and title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
