/*
 * Binds the layout_empty_simple layout, whose root is itself the message text view. No child
 * lookup is needed, so no ID can be reported missing.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutEmptySimpleBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView message;

  private LayoutEmptySimpleBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptySimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptySimpleBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the @NonNull annotation, because casting null does not throw and
    // would otherwise produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // message and rootView end up as the same object, and a root of any other type throws
    // ClassCastException here.
    MaterialTextView materialTextView = (MaterialTextView) rootView;

    return new LayoutEmptySimpleBinding((MaterialTextView) rootView, materialTextView);
  }
}
