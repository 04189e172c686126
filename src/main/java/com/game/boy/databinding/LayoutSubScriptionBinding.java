/*
 * Binds a subscription layout with two required AppCompatTextView children,
 * subscriptionTermsTextView and termTextView, under a ConstraintLayout root. `inflate` builds the
 * views and calls `bind`. `bind` finds the two views in order and constructs the binding, or
 * throws an exception naming the first view it could not find. Fields are final and set only in
 * the private constructor, so a binding keeps referring to the views it was built from.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSubScriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView subscriptionTermsTextView;

  @NonNull
  public final AppCompatTextView termTextView;

  private LayoutSubScriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView subscriptionTermsTextView,
      @NonNull AppCompatTextView termTextView) {
    this.rootView = rootView;
    this.subscriptionTermsTextView = subscriptionTermsTextView;
    this.termTextView = termTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubScriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubScriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent and attachment only from the addView below; attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_sub_scription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubScriptionBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    missingId: {
      id = R.id.subscriptionTermsTextView;
      AppCompatTextView subscriptionTermsTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.subscriptionTermsTextView);
      if (subscriptionTermsTextView == null) {
        break missingId;
      }

      // Reached only after the terms view was found; a missing term view leaves id at the
      // termTextView id for the message.
      id = R.id.termTextView;
      AppCompatTextView termTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.termTextView);
      if (termTextView == null) {
        break missingId;
      }

      return new LayoutSubScriptionBinding((ConstraintLayout) rootView, subscriptionTermsTextView,
          termTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
