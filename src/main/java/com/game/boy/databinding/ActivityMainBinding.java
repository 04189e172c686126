/*
 * Gives typed access to the main screen layout: app bars, toolbar, bottom navigation, the fragment
 * host, a progress bar, a sub-menu, several image, guide and animation views, and a nested binding
 * for the banner region. inflate builds the layout and passes its root to bind. bind looks up each
 * required child in a fixed order, wraps the banner view in its own binding, and passes everything
 * to the private constructor. The root serves twice: as the value of getRoot and as
 * externalContainer.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.game.boy.utils.DrawView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import gba.game.emulator.metaverse.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout ablMain;

  @NonNull
  public final BottomAppBar babMain;

  @NonNull
  public final DrawView dvAdd;

  /**
   * Always the same object as rootView, because bind casts the root to RelativeLayout and passes
   * it for both.
   */
  @NonNull
  public final RelativeLayout externalContainer;

  @NonNull
  public final FloatingActionButton fabMain;

  @NonNull
  public final AppCompatImageView ivAddCircle;

  @NonNull
  public final AppCompatImageView ivPlus;

  /**
   * Holds the nested binding built from the view with id layoutBanner, not that view itself.
   */
  @NonNull
  public final LayoutBannerAdsBinding layoutBanner;

  @NonNull
  public final RelativeLayout llSubMenu;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayoutCompat vAddGames;

  @NonNull
  public final LinearLayoutCompat vScan;

  @NonNull
  public final AppCompatImageView viewClickGuide;

  /**
   * Declared as a plain View, so bind applies no narrower type to it.
   */
  @NonNull
  public final View viewGuide;

  @NonNull
  public final LottieAnimationView viewPremium;

  @NonNull
  public final LottieAnimationView viewRemoveAds;

  /**
   * Arguments must follow the order used by bind's call. Each is stored as given, with no checks
   * here, because bind has already rejected nulls.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout ablMain,
      @NonNull BottomAppBar babMain, @NonNull DrawView dvAdd, @NonNull RelativeLayout externalContainer,
      @NonNull FloatingActionButton fabMain, @NonNull AppCompatImageView ivAddCircle,
      @NonNull AppCompatImageView ivPlus, @NonNull LayoutBannerAdsBinding layoutBanner,
      @NonNull RelativeLayout llSubMenu, @NonNull FragmentContainerView navHostFragment,
      @NonNull BottomNavigationView navView, @NonNull LinearProgressIndicator progress,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayoutCompat vAddGames,
      @NonNull LinearLayoutCompat vScan, @NonNull AppCompatImageView viewClickGuide,
      @NonNull View viewGuide, @NonNull LottieAnimationView viewPremium,
      @NonNull LottieAnimationView viewRemoveAds) {
    this.rootView = rootView;
    this.ablMain = ablMain;
    this.babMain = babMain;
    this.dvAdd = dvAdd;
    this.externalContainer = externalContainer;
    this.fabMain = fabMain;
    this.ivAddCircle = ivAddCircle;
    this.ivPlus = ivPlus;
    this.layoutBanner = layoutBanner;
    this.llSubMenu = llSubMenu;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.progress = progress;
    this.toolbar = toolbar;
    this.vAddGames = vAddGames;
    this.vScan = vScan;
    this.viewClickGuide = viewClickGuide;
    this.viewGuide = viewGuide;
    this.viewPremium = viewPremium;
    this.viewRemoveAds = viewRemoveAds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root itself. Attaching is
    // then done by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each of the 18 lookups assigns id before searching. At any exit, id therefore names the view
    // that was not found, and none of the views after it are searched.
    missingId: {
      id = R.id.ablMain;
      AppBarLayout ablMain = ViewBindings.findChildViewById(rootView, id);
      if (ablMain == null) {
        break missingId;
      }

      id = R.id.babMain;
      BottomAppBar babMain = ViewBindings.findChildViewById(rootView, id);
      if (babMain == null) {
        break missingId;
      }

      id = R.id.dvAdd;
      DrawView dvAdd = ViewBindings.findChildViewById(rootView, id);
      if (dvAdd == null) {
        break missingId;
      }

      // The container is the root itself rather than a child, so it needs no lookup or null check.
      // A root that is not a RelativeLayout throws a ClassCastException here.
      RelativeLayout externalContainer = (RelativeLayout) rootView;

      id = R.id.fabMain;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.ivAddCircle;
      AppCompatImageView ivAddCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCircle == null) {
        break missingId;
      }

      id = R.id.ivPlus;
      AppCompatImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      // Found as a plain View because it is handed to LayoutBannerAdsBinding.bind rather than
      // stored directly.
      View layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      // The banner view is bound right away, so any exception from LayoutBannerAdsBinding.bind
      // leaves this method before the remaining lookups run.
      LayoutBannerAdsBinding binding_layoutBanner = LayoutBannerAdsBinding.bind(layoutBanner);

      id = R.id.llSubMenu;
      RelativeLayout llSubMenu = ViewBindings.findChildViewById(rootView, id);
      if (llSubMenu == null) {
        break missingId;
      }

      // The resource id is nav_host_fragment while the field is navHostFragment. Renaming the id
      // in the layout requires changing this line.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vAddGames;
      LinearLayoutCompat vAddGames = ViewBindings.findChildViewById(rootView, id);
      if (vAddGames == null) {
        break missingId;
      }

      id = R.id.vScan;
      LinearLayoutCompat vScan = ViewBindings.findChildViewById(rootView, id);
      if (vScan == null) {
        break missingId;
      }

      id = R.id.viewClickGuide;
      AppCompatImageView viewClickGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewClickGuide == null) {
        break missingId;
      }

      id = R.id.viewGuide;
      View viewGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewGuide == null) {
        break missingId;
      }

      id = R.id.viewPremium;
      LottieAnimationView viewPremium = ViewBindings.findChildViewById(rootView, id);
      if (viewPremium == null) {
        break missingId;
      }

      id = R.id.viewRemoveAds;
      LottieAnimationView viewRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (viewRemoveAds == null) {
        break missingId;
      }

      // Reached only when all 18 lookups found a view. The argument order must match the
      // constructor's parameters, including externalContainer in fourth place.
      return new ActivityMainBinding((RelativeLayout) rootView, ablMain, babMain, dvAdd,
          externalContainer, fabMain, ivAddCircle, ivPlus, binding_layoutBanner, llSubMenu,
          navHostFragment, navView, progress, toolbar, vAddGames, vScan, viewClickGuide, viewGuide,
          viewPremium, viewRemoveAds);
    }
    // For example, a missing toolbar produces a message ending in the full resource name of
    // R.id.toolbar, as resolved by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
