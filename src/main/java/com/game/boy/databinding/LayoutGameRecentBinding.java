/*
 * Wraps a layout whose root is itself a Material card view, so getRoot and the cardview field
 * return the same object. inflate produces the view, adds it to parent only on request, and bind
 * checks it for null and casts it.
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

public final class LayoutGameRecentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardview;

  private LayoutGameRecentBinding(@NonNull MaterialCardView rootView,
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
  public static LayoutGameRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means parent must be non-null whenever attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_game_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameRecentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a MaterialCardView throws ClassCastException here.
    MaterialCardView cardview = (MaterialCardView) rootView;

    return new LayoutGameRecentBinding((MaterialCardView) rootView, cardview);
  }
}
