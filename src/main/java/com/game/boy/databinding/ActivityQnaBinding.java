/*
 * Holds references to the activity_qna layout's app bar, toolbar, fragment container and an
 * included banner layout. The banner is exposed as its own LayoutBannerAdsBinding instead of a raw
 * view. bind finds each required view by id, wraps the banner view in its nested binding, and
 * throws naming the first id not found.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityQnaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablQnA;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Typed as a nested binding, not a view. Reach the banner's inner views through this object.
   */
  @NonNull
  public final LayoutBannerAdsBinding layoutBanner;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityQnaBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout ablQnA,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull LayoutBannerAdsBinding layoutBanner, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.ablQnA = ablQnA;
    this.fragmentContainer = fragmentContainer;
    this.layoutBanner = layoutBanner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQnaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQnaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQnaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ablQnA;
      AppBarLayout ablQnA = ViewBindings.findChildViewById(rootView, id);
      if (ablQnA == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      // The included layout is first located as a plain View. If it is absent, the error names
      // R.id.layoutBanner, which is what the null check below relies on.
      View layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      // The nested binding is built before toolbar is checked, so it is created even when the
      // toolbar lookup then fails and bind throws.
      LayoutBannerAdsBinding binding_layoutBanner = LayoutBannerAdsBinding.bind(layoutBanner);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityQnaBinding((ConstraintLayout) rootView, ablQnA, fragmentContainer,
          binding_layoutBanner, toolbar);
    }
    // Resolves the failing id to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
