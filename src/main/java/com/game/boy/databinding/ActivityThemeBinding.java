/*
 * Inflates activity_theme and binds its three required children under a ConstraintLayout root: the
 * banner include, the RecyclerView and the toolbar. inflate only creates the root and optionally
 * attaches it before handing it to bind. bind does every lookup and either returns a binding with
 * all fields set or throws, so code holding a binding needs no null checks on its fields.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_theme.
 */
public final class ActivityThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view: bind passes the child found under layoutBanner to
   * LayoutBannerAdsBinding.bind.
   */
  @NonNull
  public final LayoutBannerAdsBinding layoutBanner;

  @NonNull
  public final RecyclerView rvTheme;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityThemeBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutBannerAdsBinding layoutBanner, @NonNull RecyclerView rvTheme, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.layoutBanner = layoutBanner;
    this.rvTheme = rvTheme;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the root. Attaching happens once, below,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Each failed lookup breaks out of this block to the throw below, so lookups run in field
    // order and only the first missing view is named. With rvTheme absent, id stays R.id.rvTheme,
    // and the message ends in a resource name of the form package:id/rvTheme.
    missingId: {
      id = R.id.layoutBanner;
      View layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      LayoutBannerAdsBinding binding_layoutBanner = LayoutBannerAdsBinding.bind(layoutBanner);

      id = R.id.rvTheme;
      RecyclerView rvTheme = ViewBindings.findChildViewById(rootView, id);
      if (rvTheme == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityThemeBinding((ConstraintLayout) rootView, binding_layoutBanner, rvTheme, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
