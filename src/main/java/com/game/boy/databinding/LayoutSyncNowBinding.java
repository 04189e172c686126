/*
 * Binds the sync-now layout, which exposes no child views, only its ConstraintLayout root;
 * `inflate` builds it and `bind` wraps it.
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

public final class LayoutSyncNowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutSyncNowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSyncNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSyncNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; addView below needs it non-null.
    View root = inflater.inflate(R.layout.layout_sync_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSyncNowBinding bind(@NonNull View rootView) {
    // With no child lookups, the only check left is on rootView itself, which fails with the
    // message rootView; the cast below then requires a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSyncNowBinding((ConstraintLayout) rootView);
  }
}
