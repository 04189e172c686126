/*
 * Wraps R.layout.item_onboard, whose root is itself an ImageView with no child views to look up,
 * so bind only checks and casts the root.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gba.game.emulator.metaverse.R;

public final class ItemOnboardBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ItemOnboardBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by addView only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_onboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException with the message "rootView"; a root that is not an
    // ImageView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemOnboardBinding((ImageView) rootView);
  }
}
