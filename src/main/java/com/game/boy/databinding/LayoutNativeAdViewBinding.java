/*
 * Binds the layout_native_ad_view layout, pairing a ProgressBar named loading with a TemplateView
 * tvAd under a ConstraintLayout root. Every holder comes from bind, which checks loading first,
 * then tvAd, and throws NullPointerException naming the first absent id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.utils.custom_native_ad.TemplateView;

import gba.game.emulator.metaverse.R;

public final class LayoutNativeAdViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This class only holds the reference; the ProgressBar's visibility and state are left as the
   * layout file sets them.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TemplateView tvAd;

  private LayoutNativeAdViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull TemplateView tvAd) {
    this.rootView = rootView;
    this.loading = loading;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Each call reads the layout again and builds a new view tree, so two bindings from this
    // method never refer to the same views.
    View root = inflater.inflate(R.layout.layout_native_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tvAd;
      TemplateView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      return new LayoutNativeAdViewBinding((ConstraintLayout) rootView, loading, tvAd);
    }
    // If the id is not in these resources, getResourceName throws Resources.NotFoundException
    // before the NullPointerException below is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
