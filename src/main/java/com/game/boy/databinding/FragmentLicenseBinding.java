/*
 * Wraps the inflated license screen, whose only tracked view is its NestedScrollView root. The
 * inflate overloads create that view and hand it to bind, which checks it and casts it.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of fragment_license.
 */
public final class FragmentLicenseBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private FragmentLicenseBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout root rather than parent.
    // parent only supplies layout params, and attachToParent set to true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLicenseBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is caught here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentLicenseBinding((NestedScrollView) rootView);
  }
}
