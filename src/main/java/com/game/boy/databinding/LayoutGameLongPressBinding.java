/*
 * Binds the long-press overlay layout, whose root is a FrameLayout, to a foreground view, an icon
 * and a circular progress indicator. inflate builds the overlay detached, optionally adds it to
 * parent, and passes it to bind. bind resolves each child by id in that order and fails with a
 * NullPointerException that names the first id it cannot find.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGameLongPressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View longPressForeground;

  @NonNull
  public final ImageView settingsLoadingIcon;

  @NonNull
  public final CircularProgressIndicator settingsLoadingProgress;

  private LayoutGameLongPressBinding(@NonNull FrameLayout rootView,
      @NonNull View longPressForeground, @NonNull ImageView settingsLoadingIcon,
      @NonNull CircularProgressIndicator settingsLoadingProgress) {
    this.rootView = rootView;
    this.longPressForeground = longPressForeground;
    this.settingsLoadingIcon = settingsLoadingIcon;
    this.settingsLoadingProgress = settingsLoadingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameLongPressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameLongPressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; the add happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_game_long_press, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameLongPressBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id most recently searched, so a break reports that id; a missing icon
    // yields a message ending in id/settings_loading_icon.
    missingId: {
      id = R.id.long_press_foreground;
      View longPressForeground = ViewBindings.findChildViewById(rootView, id);
      if (longPressForeground == null) {
        break missingId;
      }

      id = R.id.settings_loading_icon;
      ImageView settingsLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoadingIcon == null) {
        break missingId;
      }

      id = R.id.settings_loading_progress;
      CircularProgressIndicator settingsLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoadingProgress == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child is found, so a wrong root type
      // surfaces as ClassCastException.
      return new LayoutGameLongPressBinding((FrameLayout) rootView, longPressForeground,
          settingsLoadingIcon, settingsLoadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
