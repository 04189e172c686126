/*
 * Binds the layout_native_ad_grid_view layout, whose LinearLayoutCompat root must contain one
 * TemplateView with id tvAd. inflate loads the layout and delegates to bind, which returns the
 * holder or throws naming tvAd.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.utils.custom_native_ad.TemplateView;

import gba.game.emulator.metaverse.R;

public final class LayoutNativeAdGridViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TemplateView tvAd;

  private LayoutNativeAdGridViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TemplateView tvAd) {
    this.rootView = rootView;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no layout params for the root, so the container's
    // defaults apply when the root is later added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_native_ad_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdGridViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvAd;
      TemplateView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat. The lookup above only inspects views within it, so
      // a root of another type fails only at this cast.
      return new LayoutNativeAdGridViewBinding((LinearLayoutCompat) rootView, tvAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
