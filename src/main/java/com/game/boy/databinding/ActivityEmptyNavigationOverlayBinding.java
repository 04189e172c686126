/*
 * Binds the activity_empty_navigation_overlay layout, whose LinearLayout root holds an image view
 * and a toolbar, to typed fields. inflate inflates the layout detached, adds it to a parent if
 * asked, and passes the root to bind. bind looks up both children and either returns a filled
 * instance or throws an exception naming the missing one.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class ActivityEmptyNavigationOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivCheatGuide;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEmptyNavigationOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivCheatGuide, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ivCheatGuide = ivCheatGuide;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmptyNavigationOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmptyNavigationOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView rather than the inflater's flag, so bind gets the layout root
    // even when a parent is given. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_empty_navigation_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmptyNavigationOverlayBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // ivCheatGuide is checked first, so if both children are absent the error names it and not
      // toolbar.
      id = R.id.ivCheatGuide;
      AppCompatImageView ivCheatGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivCheatGuide == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityEmptyNavigationOverlayBinding((LinearLayout) rootView, ivCheatGuide,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
