/*
 * Binds the layout_native_add_grid_not_center layout, whose root is itself a MaterialCardView
 * containing one TemplateView tvAd. bind confirms tvAd exists and returns the holder, and both
 * inflate overloads go through it.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.utils.custom_native_ad.TemplateView;
import com.google.android.material.card.MaterialCardView;

import gba.game.emulator.metaverse.R;

public final class LayoutNativeAddGridNotCenterBinding implements ViewBinding {
  /**
   * getRoot returns this card with its specific type, so callers can set card properties without
   * casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TemplateView tvAd;

  private LayoutNativeAddGridNotCenterBinding(@NonNull MaterialCardView rootView,
      @NonNull TemplateView tvAd) {
    this.rootView = rootView;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAddGridNotCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAddGridNotCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it only to build the root's layout params. The
    // view joins parent on the next line only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_native_add_grid_not_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAddGridNotCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvAd;
      TemplateView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      return new LayoutNativeAddGridNotCenterBinding((MaterialCardView) rootView, tvAd);
    }
    // This line is reached only when tvAd is absent, so the message names tvAd's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
