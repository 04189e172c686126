/*
 * Wraps a layout whose root is a Material card view, so getRoot and the cardview field return the
 * same object. inflate creates the view detached, optionally adds it to parent, and then bind
 * casts it without any id lookup.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutGameGridBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardview;

  private LayoutGameGridBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardview) {
    this.rootView = rootView;
    this.cardview = cardview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching yet; if attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_game_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameGridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialCardView fails here with a ClassCastException.
    MaterialCardView cardview = (MaterialCardView) rootView;

    return new LayoutGameGridBinding((MaterialCardView) rootView, cardview);
  }
}
