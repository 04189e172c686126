/*
 * Binds an onboarding layout that holds a ViewPager2, a text view named btn and a FrameLayout
 * named btnNext. inflate builds the layout and passes its root to bind. bind finds the three
 * children by id and stops with an exception naming the first one missing.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import gba.game.emulator.metaverse.R;

public final class ActivityObV3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btn;

  @NonNull
  public final FrameLayout btnNext;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores views that bind has already checked; reachable only through bind.
   */
  private ActivityObV3Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btn,
      @NonNull FrameLayout btnNext, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnNext = btnNext;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself. Attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_ob_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObV3Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Order matters for the report. A layout lacking both btnNext and viewPager reports btnNext,
    // because the block exits before viewPager is searched.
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Fails with a ClassCastException when the root is not a ConstraintLayout.
      return new ActivityObV3Binding((ConstraintLayout) rootView, btn, btnNext, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
