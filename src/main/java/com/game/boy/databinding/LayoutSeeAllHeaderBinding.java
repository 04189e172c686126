/*
 * Binds a header layout: a ConstraintLayout holding one required AppCompatEditText with the id
 * search. `inflate` creates the views from the layout and passes the root to `bind`, which looks
 * the field up by id and throws if it is missing.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSeeAllHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText search;

  private LayoutSeeAllHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText search) {
    this.rootView = rootView;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeeAllHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeeAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent feeds layout params only; the view is attached by the addView below when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_see_all_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSeeAllHeaderBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    missingId: {
      id = R.id.search;
      // The cast assumes the view with this id is an AppCompatEditText; a different view type
      // would throw ClassCastException rather than the missing-view error.
      AppCompatEditText search = (AppCompatEditText) ViewBindings.findChildViewById(rootView, R.id.search);
      if (search == null) {
        break missingId;
      }

      return new LayoutSeeAllHeaderBinding((ConstraintLayout) rootView, search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
