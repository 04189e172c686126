/*
 * Binds the see-all screen layout, giving typed access to its app bar, toolbar, Epoxy list and
 * banner. inflate builds the layout and passes its root to bind, which looks up the four required
 * views in order and throws an exception naming the first one absent. The banner is kept as a
 * nested LayoutBannerAdsBinding.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySeeAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablSeeAll;

  /**
   * Nested binding wrapping the banner view, not the view itself.
   */
  @NonNull
  public final LayoutBannerAdsBinding layoutBanner;

  @NonNull
  public final EpoxyRecyclerView rvSeeAll;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivitySeeAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablSeeAll, @NonNull LayoutBannerAdsBinding layoutBanner,
      @NonNull EpoxyRecyclerView rvSeeAll, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.ablSeeAll = ablSeeAll;
    this.layoutBanner = layoutBanner;
    this.rvSeeAll = rvSeeAll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand so that bind gets the layout root, not the parent
    // LayoutInflater would return when attaching. parent must not be null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeAllBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here to the throw, with id still holding the ID that was not found.
    // For example, id is R.id.rvSeeAll if only the list is missing.
    missingId: {
      id = R.id.ablSeeAll;
      AppBarLayout ablSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (ablSeeAll == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      View layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      LayoutBannerAdsBinding binding_layoutBanner = LayoutBannerAdsBinding.bind(layoutBanner);

      id = R.id.rvSeeAll;
      EpoxyRecyclerView rvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (rvSeeAll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root fails with
      // ClassCastException.
      return new ActivitySeeAllBinding((ConstraintLayout) rootView, ablSeeAll, binding_layoutBanner,
          rvSeeAll, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
