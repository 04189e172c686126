/*
 * Binds the home footer layout, whose root is a ConstraintLayout and which exposes no child views.
 * inflate builds it, optionally adds it to parent, and bind only checks for null and casts.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutHomeFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutHomeFooterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the add happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_home_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException.
    return new LayoutHomeFooterBinding((ConstraintLayout) rootView);
  }
}
