/*
 * Binds the version settings layout, whose root is itself a single AppCompatTextView, so the root
 * and title fields hold the same view.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutVersionSettingsBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView title;

  private LayoutVersionSettingsBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVersionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVersionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params; the view is only attached by the addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_version_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVersionSettingsBinding bind(@NonNull View rootView) {
    // A null root throws with the message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: title is the root view cast directly, so setting text on title
    // changes the root.
    AppCompatTextView title = (AppCompatTextView) rootView;

    return new LayoutVersionSettingsBinding((AppCompatTextView) rootView, title);
  }
}
