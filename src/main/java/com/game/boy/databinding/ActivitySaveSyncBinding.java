/*
 * Binds the save-sync screen layout to typed view references, so callers reach each widget through
 * a field instead of repeated lookups. Either inflate overload builds the layout and hands its
 * root to bind. bind resolves every required child by ID in a fixed order and passes them all to
 * the private constructor. One missing view stops the lookup chain and raises an exception naming
 * that ID, so a returned instance always has every field set. The banner area is stored as a
 * nested binding rather than a raw view, and getRoot returns the ConstraintLayout the other views
 * were found under.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds final references taken once at bind time. They are not refreshed, so a view swapped into
 * the hierarchy later is not reflected in these fields.
 */
public final class ActivitySaveSyncBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is typed as ConstraintLayout because bind casts
   * the root it is given to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablTheme;

  @NonNull
  public final AppCompatTextView btnSync;

  @NonNull
  public final ConstraintLayout clProgress;

  /**
   * Holds a nested binding built by LayoutBannerAdsBinding.bind from the view found under the
   * layoutBanner ID, not that view itself.
   */
  @NonNull
  public final LayoutBannerAdsBinding layoutBanner;

  @NonNull
  public final LinearLayoutCompat llAutoSync;

  @NonNull
  public final LinearLayoutCompat llConfig;

  @NonNull
  public final LinearLayoutCompat llManual;

  @NonNull
  public final LinearLayoutCompat llSyncInGame;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final SwitchMaterial smAuto;

  @NonNull
  public final SwitchMaterial smSync;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvAuto;

  @NonNull
  public final AppCompatTextView tvAutoDescription;

  @NonNull
  public final AppCompatTextView tvKbSystem;

  @NonNull
  public final AppCompatTextView tvManual;

  @NonNull
  public final AppCompatTextView tvManualDescription;

  @NonNull
  public final AppCompatTextView tvSetup;

  @NonNull
  public final AppCompatTextView tvSigned;

  @NonNull
  public final AppCompatTextView tvSyncFail;

  @NonNull
  public final AppCompatTextView tvSyncInGame;

  @NonNull
  public final AppCompatTextView tvSyncSuccess;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTutorial;

  /**
   * Private, so instances come only from bind, which null-checks every argument before calling.
   * Arguments follow the field order, so adding a view means changing the parameter list, the
   * assignments and the call in bind together.
   */
  private ActivitySaveSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablTheme, @NonNull AppCompatTextView btnSync,
      @NonNull ConstraintLayout clProgress, @NonNull LayoutBannerAdsBinding layoutBanner,
      @NonNull LinearLayoutCompat llAutoSync, @NonNull LinearLayoutCompat llConfig,
      @NonNull LinearLayoutCompat llManual, @NonNull LinearLayoutCompat llSyncInGame,
      @NonNull LinearProgressIndicator progress, @NonNull SwitchMaterial smAuto,
      @NonNull SwitchMaterial smSync, @NonNull MaterialToolbar toolbar,
      @NonNull AppCompatTextView tvAuto, @NonNull AppCompatTextView tvAutoDescription,
      @NonNull AppCompatTextView tvKbSystem, @NonNull AppCompatTextView tvManual,
      @NonNull AppCompatTextView tvManualDescription, @NonNull AppCompatTextView tvSetup,
      @NonNull AppCompatTextView tvSigned, @NonNull AppCompatTextView tvSyncFail,
      @NonNull AppCompatTextView tvSyncInGame, @NonNull AppCompatTextView tvSyncSuccess,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTutorial) {
    this.rootView = rootView;
    this.ablTheme = ablTheme;
    this.btnSync = btnSync;
    this.clProgress = clProgress;
    this.layoutBanner = layoutBanner;
    this.llAutoSync = llAutoSync;
    this.llConfig = llConfig;
    this.llManual = llManual;
    this.llSyncInGame = llSyncInGame;
    this.progress = progress;
    this.smAuto = smAuto;
    this.smSync = smSync;
    this.toolbar = toolbar;
    this.tvAuto = tvAuto;
    this.tvAutoDescription = tvAutoDescription;
    this.tvKbSystem = tvKbSystem;
    this.tvManual = tvManual;
    this.tvManualDescription = tvManualDescription;
    this.tvSetup = tvSetup;
    this.tvSigned = tvSigned;
    this.tvSyncFail = tvSyncFail;
    this.tvSyncInGame = tvSyncInGame;
    this.tvSyncSuccess = tvSyncSuccess;
    this.tvTitle = tvTitle;
    this.tvTutorial = tvTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is requested, because with true LayoutInflater would return
    // the parent instead of the layout root, and bind needs the root. Passing parent still lets
    // its layout params apply to the root.
    View root = inflater.inflate(R.layout.activity_save_sync, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveSyncBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a lookup fails, the break leaves it pointing at
    // that view, and the exception message then names it.
    int id;
    // Labeled block: each failed lookup breaks out past the return to the throw below. Lookups
    // therefore run in field order and stop at the first missing view.
    missingId: {
      id = R.id.ablTheme;
      AppBarLayout ablTheme = ViewBindings.findChildViewById(rootView, id);
      if (ablTheme == null) {
        break missingId;
      }

      id = R.id.btnSync;
      AppCompatTextView btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      // Found as a plain View because it is wrapped in its own binding on the next line rather
      // than stored directly.
      View layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      // Runs only after the null check above, so bind always receives a non-null view.
      LayoutBannerAdsBinding binding_layoutBanner = LayoutBannerAdsBinding.bind(layoutBanner);

      id = R.id.llAutoSync;
      LinearLayoutCompat llAutoSync = ViewBindings.findChildViewById(rootView, id);
      if (llAutoSync == null) {
        break missingId;
      }

      id = R.id.llConfig;
      LinearLayoutCompat llConfig = ViewBindings.findChildViewById(rootView, id);
      if (llConfig == null) {
        break missingId;
      }

      id = R.id.llManual;
      LinearLayoutCompat llManual = ViewBindings.findChildViewById(rootView, id);
      if (llManual == null) {
        break missingId;
      }

      id = R.id.llSyncInGame;
      LinearLayoutCompat llSyncInGame = ViewBindings.findChildViewById(rootView, id);
      if (llSyncInGame == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.smAuto;
      SwitchMaterial smAuto = ViewBindings.findChildViewById(rootView, id);
      if (smAuto == null) {
        break missingId;
      }

      id = R.id.smSync;
      SwitchMaterial smSync = ViewBindings.findChildViewById(rootView, id);
      if (smSync == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAuto;
      AppCompatTextView tvAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tvAutoDescription;
      AppCompatTextView tvAutoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDescription == null) {
        break missingId;
      }

      id = R.id.tvKbSystem;
      AppCompatTextView tvKbSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvKbSystem == null) {
        break missingId;
      }

      id = R.id.tvManual;
      AppCompatTextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tvManualDescription;
      AppCompatTextView tvManualDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvManualDescription == null) {
        break missingId;
      }

      id = R.id.tvSetup;
      AppCompatTextView tvSetup = ViewBindings.findChildViewById(rootView, id);
      if (tvSetup == null) {
        break missingId;
      }

      id = R.id.tvSigned;
      AppCompatTextView tvSigned = ViewBindings.findChildViewById(rootView, id);
      if (tvSigned == null) {
        break missingId;
      }

      id = R.id.tvSyncFail;
      AppCompatTextView tvSyncFail = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncFail == null) {
        break missingId;
      }

      id = R.id.tvSyncInGame;
      AppCompatTextView tvSyncInGame = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncInGame == null) {
        break missingId;
      }

      id = R.id.tvSyncSuccess;
      AppCompatTextView tvSyncSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncSuccess == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTutorial;
      AppCompatTextView tvTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorial == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, so bind must be given this layout's root.
      return new ActivitySaveSyncBinding((ConstraintLayout) rootView, ablTheme, btnSync, clProgress,
          binding_layoutBanner, llAutoSync, llConfig, llManual, llSyncInGame, progress, smAuto,
          smSync, toolbar, tvAuto, tvAutoDescription, tvKbSystem, tvManual, tvManualDescription,
          tvSetup, tvSigned, tvSyncFail, tvSyncInGame, tvSyncSuccess, tvTitle, tvTutorial);
    }
    // Example: if every lookup through tvSigned succeeds and tvSyncFail is missing, id equals
    // R.id.tvSyncFail here. The message then ends with its resource name in package:id/tvSyncFail
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, so callers never receive a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
