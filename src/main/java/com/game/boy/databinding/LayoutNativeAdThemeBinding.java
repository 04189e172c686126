/*
 * Binds the layout_native_ad_theme layout: a ConstraintLayout root with a CardView cTheme and a
 * TemplateView tvAd. bind checks cTheme before tvAd, so a layout lacking both reports cTheme.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.utils.custom_native_ad.TemplateView;

import gba.game.emulator.metaverse.R;

public final class LayoutNativeAdThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field shares the id R.id.cTheme with the layout_item_theme layout. Ids need only be
   * unique within one tree, so the lookup here sees only this layout's card.
   */
  @NonNull
  public final CardView cTheme;

  @NonNull
  public final TemplateView tvAd;

  private LayoutNativeAdThemeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cTheme,
      @NonNull TemplateView tvAd) {
    this.rootView = rootView;
    this.cTheme = cTheme;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_native_ad_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdThemeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cTheme;
      CardView cTheme = ViewBindings.findChildViewById(rootView, id);
      // On this break, id still holds R.id.cTheme, so getResourceName below names cTheme and tvAd
      // is never searched.
      if (cTheme == null) {
        break missingId;
      }

      id = R.id.tvAd;
      TemplateView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      return new LayoutNativeAdThemeBinding((ConstraintLayout) rootView, cTheme, tvAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
