/*
 * Binds the layout_free_time_to_play_land layout, exposing a countdown progress bar and countdown
 * text from under a RelativeLayout root. It looks up the same pbCountDown and tvCountDown IDs as
 * LayoutFreeTimeToPlayBinding but has no description field. Every instance is made by bind, which
 * verifies both children before constructing and otherwise throws with the missing view's resource
 * name.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFreeTimeToPlayLandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbCountDown;

  @NonNull
  public final AppCompatTextView tvCountDown;

  private LayoutFreeTimeToPlayLandBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbCountDown, @NonNull AppCompatTextView tvCountDown) {
    this.rootView = rootView;
    this.pbCountDown = pbCountDown;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFreeTimeToPlayLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFreeTimeToPlayLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the RelativeLayout, not the parent, reaches bind. addView
    // follows only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_free_time_to_play_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFreeTimeToPlayLandBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.pbCountDown;
      // pbCountDown is checked first, so if it is absent the error names it even when tvCountDown
      // is missing too.
      ProgressBar pbCountDown = ViewBindings.findChildViewById(rootView, id);
      if (pbCountDown == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      AppCompatTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException.
      return new LayoutFreeTimeToPlayLandBinding((RelativeLayout) rootView, pbCountDown,
          tvCountDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
