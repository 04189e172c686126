/*
 * Binds an onboarding layout with the same btn, btnNext and viewPager children as
 * ActivityObV3Binding, plus an ImageView dot indicator. inflate creates the view tree and passes
 * its root to bind. bind searches for four children in order and either builds the instance or
 * throws, naming the first missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import gba.game.emulator.metaverse.R;

public final class ActivityObV4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btn;

  @NonNull
  public final FrameLayout btnNext;

  @NonNull
  public final ImageView ivDotIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after all four lookups succeed, so no field is ever null.
   */
  private ActivityObV4Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btn,
      @NonNull FrameLayout btnNext, @NonNull ImageView ivDotIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnNext = btnNext;
    this.ivDotIndicator = ivDotIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the call return the new root. The manual addView
    // afterwards throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_ob_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObV4Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each step overwrites id before searching, so after a break it holds the failing id. For
    // example, it holds R.id.ivDotIndicator when btn and btnNext exist but the indicator does not.
    missingId: {
      id = R.id.btn;
      AppCompatTextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btnNext;
      FrameLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ivDotIndicator;
      ImageView ivDotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivDotIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws a ClassCastException here.
      return new ActivityObV4Binding((ConstraintLayout) rootView, btn, btnNext, ivDotIndicator,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
