/*
 * Binds the activity_game layout to typed references for its game container, the left and right
 * gamepad frames, dividers, progress views and three included sub-layouts. bind resolves plain
 * views by id lookup and wraps each included layout in its own binding class through that class's
 * bind. The root itself is reused as maincontainer. The result is built only after every lookup
 * succeeds; the first absent id ends the block and is reported in the thrown exception. The
 * inflate overloads inflate the layout detached, attach it by hand and then call bind.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import gba.game.emulator.metaverse.R;

public final class ActivityGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View editcontrolsdarkening;

  @NonNull
  public final FrameLayout gamecontainer;

  @NonNull
  public final View horizontaldividier;

  /**
   * Wraps an included layout; its children are reached through this nested binding rather than
   * through fields of this class.
   */
  @NonNull
  public final LayoutBannerAdsBinding layoutBanner;

  @NonNull
  public final FrameLayout leftgamepad;

  @NonNull
  public final View leftverticaldivider;

  @NonNull
  public final LayoutFreeTimeToPlayBinding lockCountDown;

  /**
   * The same object as the private root, exposed here as a public field under its layout id.
   */
  @NonNull
  public final ConstraintLayout maincontainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialTextView progressMessage;

  @NonNull
  public final FrameLayout rightgamepad;

  @NonNull
  public final View rightverticaldivider;

  @NonNull
  public final LayoutGameLongPressBinding settingsLoading;

  @NonNull
  public final View viewThemeBackground;

  private ActivityGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull View editcontrolsdarkening, @NonNull FrameLayout gamecontainer,
      @NonNull View horizontaldividier, @NonNull LayoutBannerAdsBinding layoutBanner,
      @NonNull FrameLayout leftgamepad, @NonNull View leftverticaldivider,
      @NonNull LayoutFreeTimeToPlayBinding lockCountDown,
      @NonNull ConstraintLayout maincontainer, @NonNull ProgressBar progress,
      @NonNull MaterialTextView progressMessage, @NonNull FrameLayout rightgamepad,
      @NonNull View rightverticaldivider, @NonNull LayoutGameLongPressBinding settingsLoading,
      @NonNull View viewThemeBackground) {
    this.rootView = rootView;
    this.editcontrolsdarkening = editcontrolsdarkening;
    this.gamecontainer = gamecontainer;
    this.horizontaldividier = horizontaldividier;
    this.layoutBanner = layoutBanner;
    this.leftgamepad = leftgamepad;
    this.leftverticaldivider = leftverticaldivider;
    this.lockCountDown = lockCountDown;
    this.maincontainer = maincontainer;
    this.progress = progress;
    this.progressMessage = progressMessage;
    this.rightgamepad = rightgamepad;
    this.rightverticaldivider = rightverticaldivider;
    this.settingsLoading = settingsLoading;
    this.viewThemeBackground = viewThemeBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false so that bind receives the layout root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      id = R.id.editcontrolsdarkening;
      View editcontrolsdarkening = ViewBindings.findChildViewById(rootView, id);
      if (editcontrolsdarkening == null) {
        break missingId;
      }

      id = R.id.gamecontainer;
      FrameLayout gamecontainer = ViewBindings.findChildViewById(rootView, id);
      if (gamecontainer == null) {
        break missingId;
      }

      id = R.id.horizontaldividier;
      View horizontaldividier = ViewBindings.findChildViewById(rootView, id);
      if (horizontaldividier == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      // Looked up first as a plain View, so if it is absent this class reports R.id.layoutBanner
      // before any nested binding runs.
      View layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind propagates directly and does not go through the
      // missingId report below.
      LayoutBannerAdsBinding binding_layoutBanner = LayoutBannerAdsBinding.bind(layoutBanner);

      id = R.id.leftgamepad;
      FrameLayout leftgamepad = ViewBindings.findChildViewById(rootView, id);
      if (leftgamepad == null) {
        break missingId;
      }

      id = R.id.leftverticaldivider;
      View leftverticaldivider = ViewBindings.findChildViewById(rootView, id);
      if (leftverticaldivider == null) {
        break missingId;
      }

      // Some layout ids use underscores (lock_count_down, progress_message, settings_loading)
      // while the fields use camel case; the error message shows the layout spelling.
      id = R.id.lock_count_down;
      View lockCountDown = ViewBindings.findChildViewById(rootView, id);
      if (lockCountDown == null) {
        break missingId;
      }
      LayoutFreeTimeToPlayBinding binding_lockCountDown = LayoutFreeTimeToPlayBinding.bind(lockCountDown);

      // maincontainer needs no lookup because it is the root view itself, which the child search
      // would not match. This cast also requires the root to be a ConstraintLayout.
      ConstraintLayout maincontainer = (ConstraintLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_message;
      MaterialTextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.rightgamepad;
      FrameLayout rightgamepad = ViewBindings.findChildViewById(rootView, id);
      if (rightgamepad == null) {
        break missingId;
      }

      id = R.id.rightverticaldivider;
      View rightverticaldivider = ViewBindings.findChildViewById(rootView, id);
      if (rightverticaldivider == null) {
        break missingId;
      }

      id = R.id.settings_loading;
      View settingsLoading = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoading == null) {
        break missingId;
      }
      // Like layoutBanner, this included layout is checked for presence here before its own
      // binding class resolves its children.
      LayoutGameLongPressBinding binding_settingsLoading = LayoutGameLongPressBinding.bind(settingsLoading);

      id = R.id.viewThemeBackground;
      View viewThemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewThemeBackground == null) {
        break missingId;
      }

      // rootView fills both the private root and maincontainer, so getRoot() and maincontainer
      // refer to the same object.
      return new ActivityGameBinding((ConstraintLayout) rootView, editcontrolsdarkening,
          gamecontainer, horizontaldividier, binding_layoutBanner, leftgamepad,
          leftverticaldivider, binding_lockCountDown, maincontainer, progress, progressMessage,
          rightgamepad, rightverticaldivider, binding_settingsLoading, viewThemeBackground);
    }
    // Example: if editcontrolsdarkening, gamecontainer and horizontaldividier resolve but
    // layoutBanner does not, id holds R.id.layoutBanner and the message names it. Later views such
    // as progress are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
