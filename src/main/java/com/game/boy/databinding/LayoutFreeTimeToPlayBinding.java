/*
 * Wraps the layout_free_time_to_play layout, holding a countdown progress bar, a countdown text
 * and a description text found under its RelativeLayout root. inflate creates the tree and
 * delegates to bind. bind resolves each child in turn and throws with the first missing ID's
 * resource name instead of returning a partial binding. LayoutFreeTimeToPlayLandBinding looks up
 * the same two countdown IDs but not the description.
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

public final class LayoutFreeTimeToPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbCountDown;

  @NonNull
  public final AppCompatTextView tvCountDown;

  @NonNull
  public final AppCompatTextView tvDescription;

  private LayoutFreeTimeToPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbCountDown, @NonNull AppCompatTextView tvCountDown,
      @NonNull AppCompatTextView tvDescription) {
    this.rootView = rootView;
    this.pbCountDown = pbCountDown;
    this.tvCountDown = tvCountDown;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFreeTimeToPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFreeTimeToPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the RelativeLayout root. Attaching afterwards with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_free_time_to_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFreeTimeToPlayBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.pbCountDown;
      ProgressBar pbCountDown = ViewBindings.findChildViewById(rootView, id);
      if (pbCountDown == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      AppCompatTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      // Checked last, so this ID is reported only when both countdown views were found.
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      return new LayoutFreeTimeToPlayBinding((RelativeLayout) rootView, pbCountDown, tvCountDown,
          tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
